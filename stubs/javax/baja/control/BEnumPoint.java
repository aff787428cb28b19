/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.control;

public class BEnumPoint extends BControlPoint
{
}
