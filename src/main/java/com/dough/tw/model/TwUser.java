/*
 * Keeps a username that is set once in the constructor and never changed.
 */
package com.dough.tw.model;

/**
 * The signed-in user.
 */
public class TwUser {
  private final String username;

  public TwUser(String username) {
    this.username = username;
  }

  public String getUsername() {
    return username;
  }
}
