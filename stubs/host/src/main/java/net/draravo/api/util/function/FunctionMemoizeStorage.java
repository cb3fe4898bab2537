// Stand-in for the host's memoizing function storage: each argument (pair) is computed once.
package net.draravo.api.util.function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

public class FunctionMemoizeStorage {

  public <T, R> Function<T, R> memoize(Function<T, R> function) {
    Map<T, R> cache = new ConcurrentHashMap<>();
    return argument -> cache.computeIfAbsent(argument, function);
  }

  public <T, U, R> BiFunction<T, U, R> memoize(BiFunction<T, U, R> function) {
    Map<List<Object>, R> cache = new ConcurrentHashMap<>();
    return (first, second) -> cache.computeIfAbsent(List.of(first, second),
        key -> function.apply(first, second));
  }
}
