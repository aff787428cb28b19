/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps its slot values and its named children. A component-valued default is copied for each
 * instance, with the component as its parent.
 */
public class BComponent extends BValue
{
  private final Map<Property, Object> values = new ConcurrentHashMap<>();
  private final Map<String, BComponent> children = new LinkedHashMap<>();
  private BComponent parent;
  private boolean running;

  /**
   * Flags and facets are ignored here and only the default is kept, whereas Niagara's properties
   * keep their flags (Property.getFlags) and facets.
   */
  protected static Property newProperty(int flags, BValue defaultValue, BFacets facets) { return new Property(defaultValue); }
  protected static Property newProperty(int flags, boolean defaultValue, BFacets facets) { return new Property(defaultValue); }
  protected static Property newProperty(int flags, String defaultValue, BFacets facets) { return new Property(defaultValue); }
  protected static Action newAction(int flags, BValue defaultValue, BFacets facets) { return new Action(); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(); }

  private Object value(Property prop)
  {
    Object value = values.get(prop);
    if (value == null && prop.defaultValue instanceof BComponent)
    {
      BComponent copy = ((BComponent)prop.defaultValue).newCopy();
      copy.parent = this;
      values.put(prop, value = copy);
    }
    return value == null ? prop.defaultValue : value;
  }

  private void put(Property prop, Object value, Context cx)
  {
    values.put(prop, value);
    if (value instanceof BComponent) ((BComponent)value).parent = this;
    changed(prop, cx);
  }

  public BValue get(Property prop) { return (BValue)value(prop); }
  public void set(Property prop, BValue value, Context cx) { put(prop, value, cx); }
  public String getString(Property prop) { return (String)value(prop); }
  public void setString(Property prop, String value, Context cx) { put(prop, value, cx); }
  public boolean getBoolean(Property prop) { return (Boolean)value(prop); }
  public void setBoolean(Property prop, boolean value, Context cx) { put(prop, value, cx); }

  /** Calls the public do method named after the action's field, with the argument where it takes one. */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    try
    {
      for (Field field : getClass().getFields())
      {
        if (!Modifier.isStatic(field.getModifiers()) || field.get(null) != action) continue;
        String name = "do" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
        for (Method method : getClass().getMethods())
          if (method.getName().equals(name))
            return (BValue)(method.getParameterCount() == 0 ? method.invoke(this) : method.invoke(this, arg));
      }
    }
    catch (InvocationTargetException e) { throw new RuntimeException(e.getCause()); }
    catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    throw new IllegalArgumentException("no such action on " + getClass().getName());
  }

  public void changed(Property prop, Context cx) {}

  /** The station starts a component: it is running, then started() is called. */
  public void start()
  {
    running = true;
    started();
  }

  public void started() {}

  public boolean isRunning() { return running; }

  public Type getType() { return Sys.loadType(getClass()); }

  public BComponent newCopy()
  {
    BComponent copy = (BComponent)getType().getTypeInfo().getInstance();
    copy.values.putAll(values);
    return copy;
  }

  public boolean isParentLegal(BComponent parent) { return true; }

  public BComponent getParent() { return parent; }

  /**
   * A name already in use silently replaces the earlier child here, unlike Niagara, which throws
   * on a duplicate slot name; isParentLegal is never consulted.
   */
  public void add(String name, BComponent child)
  {
    children.put(name, child);
    child.parent = this;
  }

  public <T> List<T> getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (BComponent child : children.values())
      if (cls.isInstance(child)) list.add(cls.cast(child));
    return list;
  }
}
