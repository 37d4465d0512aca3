/*
 * Holds one fixed string constant, readable only through its getter.
 */
package io.rong.imkit;

public class NyRegExpBean {
  private final String D83DDE00 = "[笑嘻嘻]";

  public NyRegExpBean() {}

  public String getD83DDE00() {
    return this.D83DDE00;
  }
}
