/*
 * Exercises the ValueModel helpers through JGoodies ValueHolder subjects and two small observable
 * beans. Each test builds a subject, wraps it with a helper from ValueModelUtil or with
 * XPathBeanAdapter, then reads and writes through the wrapper and checks both sides. The operator
 * test pins how comparisons treat mixed number types, write-back and a null subject. The converter
 * tests pin the values given for empty, foreign or null input. The adapter test checks that nested
 * paths follow whatever bean the channel holds when read.
 */
package telnerex.cte.binder;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

public class ValueModelUtilTest
{
  /**
   * Bean with one bound property, used as the nested object behind the "addr.city" path.
   */
  public static class Address extends Model
  {
    private String city;

    public Address(String city)
    {
      this.city = city;
    }

    public String getCity()
    {
      return city;
    }

    public void setCity(String city)
    {
      // The old value is captured before the assignment so firePropertyChange can report a real
      // change, since equal old and new values fire no event.
      String old = this.city;
      this.city = city;
      firePropertyChange("city", old, city);
    }
  }

  public static class Person extends Model
  {
    private String name;
    /**
     * The nested Address that the path "addr.city" walks into; it may be null, as the bean-model
     * test shows.
     */
    private Address addr;

    public Person(String name, Address addr)
    {
      this.name = name;
      this.addr = addr;
    }

    public String getName()
    {
      return name;
    }

    public void setName(String name)
    {
      String old = this.name;
      this.name = name;
      firePropertyChange("name", old, name);
    }

    public Address getAddr()
    {
      return addr;
    }

    public void setAddr(Address addr)
    {
      Address old = this.addr;
      this.addr = addr;
      firePropertyChange("addr", old, addr);
    }
  }

  @Test
  public void operatorModelComparesAndWritesBackOnlyTrueEqual()
  {
    ValueHolder subject = new ValueHolder(3);
    // The subject holds Integer 3 while some operands are Doubles, so these lines pin numeric
    // comparison across types: 3 < 3.5 and 3 <= 3.0 are true, 3 > 3.0 is false, 3 >= 2.5 is true.
    assertEquals(Boolean.TRUE, ValueModelUtil.createValueModel(subject, 3, Operator.EQUAL).getValue());
    assertEquals(Boolean.FALSE, ValueModelUtil.createValueModel(subject, 3, Operator.NOT_EQUAL).getValue());
    assertEquals(Boolean.TRUE, ValueModelUtil.createValueModel(subject, 3.5, Operator.LESS_THAN).getValue());
    assertEquals(Boolean.TRUE, ValueModelUtil.createValueModel(subject, 3.0, Operator.LESS_THAN_EQUAL).getValue());
    assertEquals(Boolean.FALSE, ValueModelUtil.createValueModel(subject, 3.0, Operator.GREATER_THAN).getValue());
    assertEquals(Boolean.TRUE, ValueModelUtil.createValueModel(subject, 2.5, Operator.GREATER_THAN_EQUAL).getValue());

    // Writing false leaves the subject at 3, writing true stores the operand 7, and true on a
    // NOT_EQUAL model writes nothing, so only a true EQUAL changes the subject.
    ValueModel equal = ValueModelUtil.createValueModel(subject, 7, Operator.EQUAL);
    equal.setValue(Boolean.FALSE);
    assertEquals(3, subject.getValue());
    equal.setValue(Boolean.TRUE);
    assertEquals(7, subject.getValue());
    ValueModelUtil.createValueModel(subject, 9, Operator.NOT_EQUAL).setValue(Boolean.TRUE);
    assertEquals(7, subject.getValue());

    // With a null subject both operators below report false, so even "not equal to 1" is false
    // when there is nothing to compare.
    subject.setValue(null);
    assertEquals(Boolean.FALSE, ValueModelUtil.createValueModel(subject, 1, Operator.NOT_EQUAL).getValue());
    assertEquals(Boolean.FALSE, ValueModelUtil.createValueModel(subject, 1, Operator.LESS_THAN).getValue());
  }

  @Test
  public void beanModelReadsAndWritesTheProperty()
  {
    Person bean = new Person("Ann", null);
    ValueModel name = ValueModelUtil.createValueModel(bean, "name");
    assertEquals("Ann", name.getValue());
    // Writes go to the bean's setter, and a change made through the setter is seen on the next
    // read of the model.
    name.setValue("Bob");
    assertEquals("Bob", bean.getName());
    bean.setName("Cid");
    assertEquals("Cid", name.getValue());
  }

  @Test
  public void arrayListConverterExposesTheFirstElement()
  {
    ValueHolder subject = new ValueHolder(new ArrayList<Object>(Arrays.asList("a", "b")));
    ValueModel first = new ValueModelUtil.ArrayListConverter(subject);
    assertEquals("a", first.getValue());
    // An empty ArrayList reads as the empty string, while a list of another class (Arrays.asList)
    // or null reads as null, so only a non-empty ArrayList yields an element.
    subject.setValue(new ArrayList<Object>());
    assertEquals("", first.getValue());
    subject.setValue(Arrays.asList("x"));
    assertNull(first.getValue());
    subject.setValue(null);
    assertNull(first.getValue());
    // Writing does not build a list: the subject ends up holding the plain string "z".
    first.setValue("z");
    assertEquals("z", subject.getValue());
  }

  @Test
  public void byteArrayConverterReadsAndWritesUtf8()
  {
    ValueHolder subject = new ValueHolder(null);
    ValueModel text = new ValueModelUtil.ByteArrayConverter(subject);
    // A null byte array reads as the empty string.
    assertEquals("", text.getValue());
    text.setValue("é");
    assertArrayEquals("é".getBytes(StandardCharsets.UTF_8), (byte[]) subject.getValue());
    // "é" is one character but two UTF-8 bytes, showing the text was encoded as UTF-8 and not in a
    // one-byte charset.
    assertEquals(2, ((byte[]) subject.getValue()).length);
    assertEquals("é", text.getValue());
    text.setValue(null);
    assertNull(subject.getValue());
  }

  @Test
  public void xpathAdapterReadsNestedPathsOnTheCurrentBean()
  {
    // The true argument makes the holder compare values by identity, so each new Person set later
    // counts as a change.
    ValueHolder channel = new ValueHolder(new Person("Ann", new Address("Oslo")), true);
    XPathBeanAdapter adapter = new XPathBeanAdapter(channel);
    ValueModel city = adapter.getValueModel("addr.city");
    assertEquals("Oslo", city.getValue());
    assertEquals("Ann", adapter.getValueModel("name").getValue());

    Address rome = new Address("Rome");
    // The "addr.city" model was made before this swap yet reads the new Person's address, so
    // models follow the channel and not the bean they started with.
    channel.setValue(new Person("Bob", rome));
    assertEquals("Rome", city.getValue());
    // The write lands in the Address of the current bean (rome), not in the first Person's.
    city.setValue("Pisa");
    assertEquals("Pisa", rome.getCity());
    assertEquals("Pisa", city.getValue());
    assertEquals("Bob", adapter.getValueModel("name").getValue());

    // A path naming an absent property reads as null instead of throwing.
    assertNull(adapter.getValueModel("addr.nothing").getValue());
    // The adapter also accepts a bean directly, with no channel around it.
    assertEquals("Lima", new XPathBeanAdapter(new Person("Cid", new Address("Lima")))
        .getValueModel("addr.city").getValue());
  }
}
