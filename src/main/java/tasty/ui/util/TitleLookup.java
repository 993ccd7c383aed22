package tasty.ui.util;

import java.util.EnumMap;
import java.util.Map;

import tasty.ui.boule.table.BouleColumnType;

/**
 * The titles of one column, one per TitleType.
 */
public class TitleLookup {
  private final Map<TitleType, String> titles;

  private TitleLookup(Map<TitleType, String> titles) {
    this.titles = titles;
  }

  /** The titles of a column, one for each TitleType. */
  public static TitleLookup titles(TitleType type1, String title1, TitleType type2, String title2,
      TitleType type3, String title3) {
    Map<TitleType, String> titles = new EnumMap<>(TitleType.class);
    titles.put(type1, title1);
    titles.put(type2, title2);
    titles.put(type3, title3);
    if (titles.size() != TitleType.values().length) {
      throw new IllegalArgumentException("A title is needed for each TitleType");
    }
    return new TitleLookup(titles);
  }

  /** For a column without titles: its name, the same for every TitleType. */
  public static TitleLookup createNoResourceEntry(BouleColumnType<?> columnType) {
    Map<TitleType, String> titles = new EnumMap<>(TitleType.class);
    for (TitleType type : TitleType.values()) {
      titles.put(type, String.valueOf(columnType));
    }
    return new TitleLookup(titles);
  }

  public String getTitle(TitleType type) {
    return titles.get(type);
  }
}
