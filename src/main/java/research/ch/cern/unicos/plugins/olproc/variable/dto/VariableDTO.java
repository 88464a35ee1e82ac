package research.ch.cern.unicos.plugins.olproc.variable.dto;

import lombok.Getter;
import lombok.Setter;

/** One line of a variable file, with the value as it was read. */
@Getter
public class VariableDTO {

  private final String name;

  @Setter
  private String value;

  @Setter
  private String comment;

  @Setter
  private String originalValue;

  public VariableDTO(final String name, final String value, final String comment) {
    this.name = name;
    this.value = value;
    this.comment = comment;
    // originalValue is the baseline edits are compared against, and setting value leaves it as
    // read.
    this.originalValue = value;
  }
}
