/*
 * Builds JGoodies value models: one for a bean property, made through a new PresentationModel, and
 * converters that adapt a subject model. The converters expose a list as its first element, UTF-8
 * bytes as text, and a value as the Boolean result of comparing it with a fixed operand. Each
 * converter reads through convertFromSubject and writes back to its wrapped subject through
 * setValue.
 */
package telnerex.cte.binder;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ValueModelUtil
{
  public static ValueModel createValueModel(ValueModel model, Object value,
      Operator operator)
  {
    return new OperatorValueModel(model, value, operator);
  }

  public static ValueModel createValueModel(Object bean, String propertyName)
  {
    // Each call builds a new PresentationModel around bean, so two calls for the same bean do not
    // share one model.
    PresentationModel model = new PresentationModel(bean);
    return model.getModel(propertyName);
  }

  public static class ArrayListConverter extends AbstractConverter
  {
    public ArrayListConverter(ValueModel subject)
    {
      super(subject);
    }

    @Override public Object convertFromSubject(Object subjectValue)
    {
      // exposes the first element of the list
      if (!(subjectValue instanceof ArrayList))
      {
        return null;
      }
      ArrayList values = (ArrayList) subjectValue;
      if (values == null || values.size() == 0)
      {
        return "";
      }
      return values.get(0);
    }

    @Override public void setValue(Object newValue)
    {
      if (newValue == null)
      {
        subject.setValue(null);
      }
      subject.setValue(newValue);
    }
  }

  public static class ByteArrayConverter extends AbstractConverter
  {
    public ByteArrayConverter(ValueModel subject)
    {
      super(subject);
    }

    @Override public Object convertFromSubject(Object subjectValue)
    {
      // decodes the byte array as UTF-8 text
      byte[] values = (byte[]) subjectValue;
      // A null array reads as an empty string, so bound text never sees null, and any other array
      // is decoded as UTF-8.
      if (values == null)
      {
        return new String();
      }
      return new String(values, StandardCharsets.UTF_8);
    }

    @Override public void setValue(Object newValue)
    {
      if (newValue == null)
      {
        subject.setValue(null);
        return;
      }
      // Writes the text form of any value as UTF-8 bytes, so the string "ab" becomes two bytes,
      // while null is passed through unchanged.
      subject.setValue(newValue.toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  private static class OperatorValueModel extends AbstractConverter
  {
    private Object value;
    private Operator op;

    public OperatorValueModel(ValueModel subject, Object value, Operator op)
    {
      super(subject);
      this.op = op;
      this.value = value;
    }

    /**
     * Returns false for a null subject value, a Boolean for each listed operator, and null for any
     * other operator.
     */
    @Override public Object convertFromSubject(Object subjectValue)
    {
      if (subjectValue == null)
        return false;

      if (op == Operator.EQUAL)
      {
        return subjectValue.equals(value);
      }
      if (op == Operator.NOT_EQUAL)
      {
        return !subjectValue.equals(value);
      }
      // Ordering operators cast both sides to Number and compare them as doubles, so subject 3
      // with value 2.5 under GREATER_THAN gives 3.0 > 2.5, which is true; a value that is not a
      // Number throws ClassCastException.
      if (op == Operator.LESS_THAN)
      {
        return ((Number) subjectValue).doubleValue() < ((Number) value)
            .doubleValue();
      }
      if (op == Operator.LESS_THAN_EQUAL)
      {
        return ((Number) subjectValue).doubleValue() <= ((Number) value)
            .doubleValue();
      }
      if (op == Operator.GREATER_THAN)
      {
        return ((Number) subjectValue).doubleValue() > ((Number) value)
            .doubleValue();
      }
      if (op == Operator.GREATER_THAN_EQUAL)
      {
        return ((Number) subjectValue).doubleValue() >= ((Number) value)
            .doubleValue();
      }
      return null;
    }

    /**
     * Only EQUAL with true writes back, setting the subject to the fixed operand, as when a radio
     * button is selected; false, null and every other operator leave the subject unchanged.
     */
    @Override public void setValue(Object newValue)
    {
      if (op == Operator.EQUAL && newValue != null && (Boolean) newValue)
      {
        subject.setValue(this.value);
      }
    }
  }
}
