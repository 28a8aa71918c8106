/*
 * Describes every supported symbol size as one immutable entry in a fixed table: symbol rows and
 * columns, data-region rows and columns, and error-correction block layout. The table is built
 * once at class load, and getVersionForDimensions is the only public way to get an entry, by
 * matching a measured size. Each constructor totals the codewords from its EcBlocks, so
 * getTotalCodewords needs no work per call. EcBlock and EcBlocks only carry numbers; the sums are
 * done in the SymbolVersion constructor.
 */
package qr;

import com.google.zxing.FormatException;

public final class SymbolVersion {

  /**
   * This static initializer runs before any lookup, and nothing writes to the array after class
   * load.
   */
  private static final SymbolVersion[] VERSIONS = buildVersions();

  private final int versionNumber;
  private final int symbolSizeRows;

  private final int symbolSizeColumns;

  private final int dataRegionSizeRows;
  private final int dataRegionSizeColumns;
  private final EcBlocks ecBlocks;
  private final int totalCodewords;

  private SymbolVersion(int versionNumber,
                        int symbolSizeRows,
                        int symbolSizeColumns,
                        int dataRegionSizeRows,
                        int dataRegionSizeColumns,
                        EcBlocks ecBlocks) {
    this.versionNumber = versionNumber;
    this.symbolSizeRows = symbolSizeRows;
    this.symbolSizeColumns = symbolSizeColumns;
    this.dataRegionSizeRows = dataRegionSizeRows;
    this.dataRegionSizeColumns = dataRegionSizeColumns;
    this.ecBlocks = ecBlocks;

    // Calculate the total number of codewords
    int total = 0;
    // ecCodewordsPerBlock is the same for every group in an EcBlocks.
    int ecCodewords = ecBlocks.getEcCodewordsPerBlock();
    EcBlock[] ecbArray = ecBlocks.getBlocks();
    for (EcBlock ecBlock : ecbArray) {
      // Each group adds count blocks of data codewords plus the shared error-correction codewords.
      // Example: entry 1 gives 1*(3+5) = 8; entry 24 gives 8*(156+62) + 2*(155+62) = 1744 + 434 =
      // 2178.
      total += ecBlock.getCount() * (ecBlock.getDataCodewords() + ecCodewords);
    }
    this.totalCodewords = total;
  }

  /**
   * Entries 1 to 24 are square, while 25 to 30 have more columns than rows. Every rows-and-columns
   * pair appears once, so the order does not change what a lookup returns, only how far the search
   * runs.
   */
  private static SymbolVersion[] buildVersions() {
    return new SymbolVersion[]{
        new SymbolVersion(1, 10, 10, 8, 8, new SymbolVersion.EcBlocks(5, new SymbolVersion.EcBlock(1, 3))),
        new SymbolVersion(2, 12, 12, 10, 10, new SymbolVersion.EcBlocks(7, new SymbolVersion.EcBlock(1, 5))),
        new SymbolVersion(3, 14, 14, 12, 12, new SymbolVersion.EcBlocks(10, new SymbolVersion.EcBlock(1, 8))),
        new SymbolVersion(4, 16, 16, 14, 14, new SymbolVersion.EcBlocks(12, new SymbolVersion.EcBlock(1, 12))),
        new SymbolVersion(5, 18, 18, 16, 16, new SymbolVersion.EcBlocks(14, new SymbolVersion.EcBlock(1, 18))),
        new SymbolVersion(6, 20, 20, 18, 18, new SymbolVersion.EcBlocks(18, new SymbolVersion.EcBlock(1, 22))),
        new SymbolVersion(7, 22, 22, 20, 20, new SymbolVersion.EcBlocks(20, new SymbolVersion.EcBlock(1, 30))),
        new SymbolVersion(8, 24, 24, 22, 22, new SymbolVersion.EcBlocks(24, new SymbolVersion.EcBlock(1, 36))),
        new SymbolVersion(9, 26, 26, 24, 24, new SymbolVersion.EcBlocks(28, new SymbolVersion.EcBlock(1, 44))),
        new SymbolVersion(10, 32, 32, 14, 14, new SymbolVersion.EcBlocks(36, new SymbolVersion.EcBlock(1, 62))),
        new SymbolVersion(11, 36, 36, 16, 16, new SymbolVersion.EcBlocks(42, new SymbolVersion.EcBlock(1, 86))),
        new SymbolVersion(12, 40, 40, 18, 18, new SymbolVersion.EcBlocks(48, new SymbolVersion.EcBlock(1, 114))),
        new SymbolVersion(13, 44, 44, 20, 20, new SymbolVersion.EcBlocks(56, new SymbolVersion.EcBlock(1, 144))),
        new SymbolVersion(14, 48, 48, 22, 22, new SymbolVersion.EcBlocks(68, new SymbolVersion.EcBlock(1, 174))),
        new SymbolVersion(15, 52, 52, 24, 24, new SymbolVersion.EcBlocks(42, new SymbolVersion.EcBlock(2, 102))),
        new SymbolVersion(16, 64, 64, 14, 14, new SymbolVersion.EcBlocks(56, new SymbolVersion.EcBlock(2, 140))),
        new SymbolVersion(17, 72, 72, 16, 16, new SymbolVersion.EcBlocks(36, new SymbolVersion.EcBlock(4, 92))),
        new SymbolVersion(18, 80, 80, 18, 18, new SymbolVersion.EcBlocks(48, new SymbolVersion.EcBlock(4, 114))),
        new SymbolVersion(19, 88, 88, 20, 20, new SymbolVersion.EcBlocks(56, new SymbolVersion.EcBlock(4, 144))),
        new SymbolVersion(20, 96, 96, 22, 22, new SymbolVersion.EcBlocks(68, new SymbolVersion.EcBlock(4, 174))),
        new SymbolVersion(21, 104, 104, 24, 24, new SymbolVersion.EcBlocks(56, new SymbolVersion.EcBlock(6, 136))),
        new SymbolVersion(22, 120, 120, 18, 18, new SymbolVersion.EcBlocks(68, new SymbolVersion.EcBlock(6, 175))),
        new SymbolVersion(23, 132, 132, 20, 20, new SymbolVersion.EcBlocks(62, new SymbolVersion.EcBlock(8, 163))),
        new SymbolVersion(24, 144, 144, 22, 22, new SymbolVersion.EcBlocks(62, new SymbolVersion.EcBlock(8, 156), new SymbolVersion.EcBlock(2, 155))),
        new SymbolVersion(25, 8, 18, 6, 16, new SymbolVersion.EcBlocks(7, new SymbolVersion.EcBlock(1, 5))),
        new SymbolVersion(26, 8, 32, 6, 14, new SymbolVersion.EcBlocks(11, new SymbolVersion.EcBlock(1, 10))),
        new SymbolVersion(27, 12, 26, 10, 24, new SymbolVersion.EcBlocks(14, new SymbolVersion.EcBlock(1, 16))),
        new SymbolVersion(28, 12, 36, 10, 16, new SymbolVersion.EcBlocks(18, new SymbolVersion.EcBlock(1, 22))),
        new SymbolVersion(29, 16, 36, 14, 16, new SymbolVersion.EcBlocks(24, new SymbolVersion.EcBlock(1, 32))),
        new SymbolVersion(30, 16, 48, 14, 22, new SymbolVersion.EcBlocks(28, new SymbolVersion.EcBlock(1, 49))),
    };
  }

  /**
   * Does a linear search over all 30 entries for an exact match on both symbol rows and columns.
   * Argument order matters, so 26x12 fails although 12x26 is entry 27.
   */
  public static SymbolVersion getVersionForDimensions(int numRows,
                                                     int numColumns) throws FormatException {
    // Every table size is even, so an odd side fails at once without searching; for example, 11x11
    // throws here.
    if ((numRows & 0x01) != 0 || (numColumns & 0x01) != 0) {
      throw FormatException.getFormatInstance();
    }
    for (SymbolVersion version : VERSIONS) {
      if (version.symbolSizeRows == numRows && version.symbolSizeColumns == numColumns) {
        return version;
      }
    }
    // An even size absent from the table, such as 30x30, also ends in FormatException.
    throw FormatException.getFormatInstance();
  }

  /**
   * Returns the data-region rows as stored in the table, not derived from the symbol size; for
   * example, entry 10 has 32 symbol rows but 14 here.
   */
  public int getDataHeight() {
    return dataRegionSizeRows;
  }
  public int getDataWidth() {
    return dataRegionSizeColumns;
  }

  /**
   * This getter is package-private, so only code in this package reads the block layout.
   */
  EcBlocks getEcBlocks() {
    return ecBlocks;
  }
  public int getDimensionY()  {
    return symbolSizeRows;
  }
  public int getDimensionX()  {
    return symbolSizeColumns;
  }

  public int getTotalCodewords() {
    return totalCodewords;
  }

  public int getVersionNumber() {
    return versionNumber;
  }

  /**
   * Prints only the version number, for example 27.
   */
  @Override
  public String toString() {
    return String.valueOf(versionNumber);
  }

  /**
   * One group of equally sized blocks: count blocks, each holding dataCodewords data codewords.
   */
  static final class EcBlock {

    private final int count;
    private final int dataCodewords;

    int getCount() {
      return count;
    }
    int getDataCodewords() {
      return dataCodewords;
    }

    private EcBlock(int count, int dataCodewords) {
      this.count = count;
      this.dataCodewords = dataCodewords;
    }
  }

  /**
   * Block layout for one entry: one or two EcBlock groups that share ecCodewordsPerBlock. Only
   * entry 24 uses two groups.
   */
  static final class EcBlocks {

    private final int ecCodewordsPerBlock;
    private final EcBlock[] blocks;

    EcBlock[] getBlocks() {
      return blocks;
    }

    int getEcCodewordsPerBlock() {
      return ecCodewordsPerBlock;
    }

    private EcBlocks(int ecCodewordsPerBlock, EcBlock ecBlocks) {
      this.ecCodewordsPerBlock = ecCodewordsPerBlock;
      this.blocks = new EcBlock[]{ ecBlocks };
    }

    /**
     * This is the two-group form; the groups keep their argument order in blocks.
     */
    private EcBlocks(int ecCodewordsPerBlock, EcBlock ecBlocks1, EcBlock ecBlocks2) {
      this.ecCodewordsPerBlock = ecCodewordsPerBlock;
      this.blocks = new EcBlock[]{ ecBlocks1, ecBlocks2 };
    }
  }
}
