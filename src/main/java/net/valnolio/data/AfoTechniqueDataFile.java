/*
 * Top-level shape of an AFO mapping JSON file: a techniques array.
 */
package net.valnolio.data;

import java.util.List;

public class AfoTechniqueDataFile {
    public List<AfoTechniqueData> techniques;
}
