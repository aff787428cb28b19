/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.nre.annotations;

public @interface NiagaraAction
{
  String name();
  String defaultValue() default "";
  String parameterType() default "";
  String returnType() default "";
  int flags() default 0;
}
