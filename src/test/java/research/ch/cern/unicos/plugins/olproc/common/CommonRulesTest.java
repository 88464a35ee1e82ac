/*
 * Checks two shared helpers: the linked-map collector, which keeps stream order and rejects a
 * repeated key, and the workspace path resolver. The resolver joins relative paths to the
 * workspace, leaves absolute ones alone, treats a blank directory as absent and turns an absolute
 * path back into one relative to the workspace.
 */
package research.ch.cern.unicos.plugins.olproc.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.utils.ExtendedCollectors;

class CommonRulesTest {

  @Test
  void linkedMapKeepsStreamOrderAndRefusesARepeatedKey() {
    // The keys come out as "b" then "a", the order the stream met them, which a hash-based map
    // need not give.
    assertEquals(Arrays.asList("b", "a"),
                 Arrays.asList(Stream.of("b", "a").collect(ExtendedCollectors.toLinkedMap(Function.identity(), String::length)).keySet().toArray()));
    // The second "a" clashes with the first, so collecting fails instead of one value silently
    // replacing the other.
    assertThrows(IllegalStateException.class,
                 () -> Stream.of("a", "a").collect(ExtendedCollectors.toLinkedMap(Function.identity(), String::length)));
  }

  @Test
  void pathsResolveInTheWorkspaceUnlessAbsolute() {
    final WorkspacePathsResolverService resolver = new WorkspacePathsResolverService();
    // A relative path is appended to the workspace root: "/ws" and "vars/a.txt" give
    // "/ws/vars/a.txt".
    assertEquals("/ws/vars/a.txt", resolver.getFullFilePath("/ws", "vars/a.txt"));
    assertEquals("/data/a.txt", resolver.getFullFilePath("/ws", "/data/a.txt"));
    // A directory made only of whitespace counts as absent and yields null rather than the
    // workspace itself.
    assertNull(resolver.getFullDirPath("/ws", " "));
    // The workspace prefix and its separator are removed, leaving "out/html" with no leading
    // slash.
    assertEquals("out/html", resolver.getRelativePath("/ws", "/ws/out/html"));
  }
}
