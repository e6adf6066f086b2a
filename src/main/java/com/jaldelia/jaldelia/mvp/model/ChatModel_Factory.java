/*
 * create() returns one shared factory, but get() and newInstance() each build a fresh ChatModel,
 * so each injection gets its own requestList.
 */
package com.jaldelia.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class ChatModel_Factory implements Factory<ChatModel> {
  private static final ChatModel_Factory INSTANCE = new ChatModel_Factory();

  @Override
  public ChatModel get() {
    return new ChatModel();
  }

  public static ChatModel_Factory create() {
    return INSTANCE;
  }

  public static ChatModel newInstance() {
    return new ChatModel();
  }
}
