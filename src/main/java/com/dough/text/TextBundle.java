package com.dough.text;

import com.dough.trade.model.AssetType;

import java.util.Map;

/**
 * Display texts of enum values, one bundle a subject.
 */
public enum TextBundle {
  /** The kinds of instrument. */
  SECURITY(Map.of(
      AssetType.STOCK, "Stock",
      AssetType.OPTION, "Option",
      AssetType.FUTURES, "Futures",
      AssetType.FUTURES_OPTION, "Futures Option",
      AssetType.CRYPTO, "Crypto",
      AssetType.BOND, "Bond",
      AssetType.INDEX, "Index",
      AssetType.WARRANT, "Warrant",
      AssetType.UNKNOWN, "Unknown"));

  private final Map<? extends Enum<?>, String> texts;

  TextBundle(Map<? extends Enum<?>, String> texts) {
    this.texts = texts;
  }

  /** The text of the value, or null when the bundle has none. */
  public String getNestedText(Enum<?> value) {
    return texts.get(value);
  }

  /** The constant of the type whose text this is, or null when none has it. */
  public <E extends Enum<E>> E parseFromNestedText(Class<E> type, String text) {
    for (E value : type.getEnumConstants()) {
      if (text.equals(texts.get(value))) {
        return value;
      }
    }
    return null;
  }
}
