/*
 * Extends the JGoodies bean adapter so that property names containing dots are read and written as
 * OGNL expressions on the adapter's current bean, while plain names keep the default property
 * adapter.
 */
package telnerex.cte.binder;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyAccessException;
import com.jgoodies.binding.value.ValueModel;

import ognl.Ognl;
import ognl.OgnlException;

public class XPathBeanAdapter extends BeanAdapter
{

  public XPathBeanAdapter(Object bean)
  {
    super(bean);
  }


  /**
   * Constructs an XPath bean adapter for the specified bean value model.
   */
  public XPathBeanAdapter(ValueModel newBeanChannel)
  {
    super(newBeanChannel);

  }
  
  /**
   * Reads nested property paths through OGNL.
   */
  public class XPathPropertyAdapter extends  SimplePropertyAdapter {

    private String propertyName;

    public XPathPropertyAdapter(String propertyName) {
      // The superclass gets only the first path segment, such as "address" for "address.city",
      // with no getter or setter names; access goes through OGNL instead.
      super(propertyName.split("\\.")[0], null, null);
      this.propertyName = propertyName;
     
    }

    @Override
    public Object getValue() {
      try {
       return Ognl.getValue(propertyName, XPathBeanAdapter.this.getBean()); 
      } catch (OgnlException e) {
        // A failed read is printed and yields null rather than throwing, unlike setValue.
        e.printStackTrace();
      }
      return null;
    }

    @Override
    public void setValue(Object newValue) {
      // Writes follow the same OGNL path on the current bean.
      try {
        Ognl.setValue(propertyName, XPathBeanAdapter.this.getBean(), newValue);
      } catch (OgnlException e) {
        throw new PropertyAccessException("Cannot write " + propertyName, e);
      }
    }
  }
  
  @Override
  protected SimplePropertyAdapter createPropertyAdapter(String propertyName,
      String getterName, String setterName) {
    // The dot test picks the adapter kind, and getterName and setterName apply only to plain
    // names.
    if (propertyName.contains(".")) {
       return new XPathPropertyAdapter(propertyName);
      
    } else {
      return super.createPropertyAdapter(propertyName, getterName, setterName);
    }
    
  }

}
