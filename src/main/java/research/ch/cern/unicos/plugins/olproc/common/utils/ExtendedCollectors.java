package research.ch.cern.unicos.plugins.olproc.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/** Collectors that the streams of the project need beside the JDK's. */
public final class ExtendedCollectors {

  private ExtendedCollectors() {
  }

  /** Collects into a LinkedHashMap in stream order; a repeated key throws IllegalStateException. */
  public static <T, K, U> Collector<T, ?, Map<K, U>> toLinkedMap(final Function<? super T, ? extends K> keyMapper,
                                                                final Function<? super T, ? extends U> valueMapper) {
    // Collectors.toMap goes through Map.merge, so a null value throws NullPointerException even
    // though LinkedHashMap allows nulls.
    return Collectors.toMap(keyMapper, valueMapper, (first, second) -> {
      throw new IllegalStateException("Duplicate key for values " + first + " and " + second);
    }, LinkedHashMap::new);
  }
}
