/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

/** An action slot; BComponent.invoke finds its do method by the name of the field that holds it. */
public final class Action
{
  Action() {}
}
