/*
 * Reads the whole file at the given path as UTF-8 and turns each non-blank line into a
 * VariableDTO, keeping file order; any read failure, malformed UTF-8 included, becomes
 * GenericOlprocException.
 */
package research.ch.cern.unicos.plugins.olproc.variable.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Named;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/** Reads a variable file: UTF-8, one "name;value;comment" a line, blank lines skipped. */
@Named
public class FileVariableLoadService {

  public List<VariableDTO> loadVariables(final String path) throws GenericOlprocException {
    try {
      // The path is used as given, not resolved against a workspace.
      return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8).stream()
                  .filter(StringUtils::isNotBlank)
                  .map(line -> line.split(";", 3))
                  .map(parts -> new VariableDTO(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""))
                  .collect(Collectors.toList());
    } catch (final IOException e) {
      throw new GenericOlprocException("Unable to read the file (" + e + ")", e);
    }
  }
}
