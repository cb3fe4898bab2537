// Stand-in for the game's vertex consumer (1.17.1).
package unnamed;

public interface dqp {

  default void a(Object arg0, Object arg1, Object arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9, int arg10, float arg11, float arg12, float arg13) {
  }

  default void a(Object arg0, Object arg1, Object arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, Object arg9, int arg10, Object arg11, Object arg12, Object arg13) {
  }

  default Object a(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9, int arg10, float arg11, float arg12, float arg13) {
    return null;
  }
}
