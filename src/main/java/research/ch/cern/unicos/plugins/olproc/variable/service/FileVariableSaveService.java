/*
 * Writes variables to a text file, one line per variable holding name, value and comment joined by
 * semicolons and encoded as UTF-8, and reports any I/O failure as a GenericOlprocException.
 */
package research.ch.cern.unicos.plugins.olproc.variable.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/** Writes variables to a variable file in the format that FileVariableLoadService reads. */
@Named
public class FileVariableSaveService {

  public void save(final List<VariableDTO> variables, final String path) throws GenericOlprocException {
    try {
      // Files.write with no options creates the file or truncates it, so the list replaces the
      // whole file and an empty list leaves it empty; each line ends with the platform line
      // separator.
      Files.write(Paths.get(path), variables.stream()
                                            .map(v -> v.getName() + ";" + v.getValue() + ";" + v.getComment())
                                            .collect(Collectors.toList()), StandardCharsets.UTF_8);
    } catch (final IOException e) {
      // The message carries the IOException's text and the exception is kept as the cause.
      throw new GenericOlprocException("Unable to write the file (" + e + ")", e);
    }
  }
}
