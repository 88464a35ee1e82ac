package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.awt.Color;

/** The background of a subsystem cell: grey for "n/a", else a light colour that equal values share. */
public final class CellColorMarker {

  private static final Color NOT_AVAILABLE = new Color(220, 220, 220);

  private CellColorMarker() {
  }

  public static Color getColor(final String cell) {
    if ("n/a".equals(cell)) {
      return NOT_AVAILABLE;
    }
    // Multiplying by the golden ratio's 32-bit constant spreads close hash codes over the hues.
    final int hash = cell.hashCode() * 0x9E3779B9;
    // Shifting right by 8 keeps the top 24 bits, so the hue falls in [0, 1); saturation 0.3 with
    // full brightness keeps every colour light.
    return Color.getHSBColor((hash >>> 8) / (float) (1 << 24), 0.3f, 1f);
  }
}
