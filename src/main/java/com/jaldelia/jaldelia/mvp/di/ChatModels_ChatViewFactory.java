/*
 * Lets the graph read the chat view stored in a ChatModels module, and fails fast if that stored
 * view is null.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.ChatContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatModels_ChatViewFactory implements Factory<ChatContract.IChatView> {
  private final ChatModels module;

  public ChatModels_ChatViewFactory(ChatModels module) {
    this.module = module;
  }

  @Override
  public ChatContract.IChatView get() {
    return chatView(module);
  }

  public static ChatModels_ChatViewFactory create(ChatModels module) {
    return new ChatModels_ChatViewFactory(module);
  }

  public static ChatContract.IChatView chatView(ChatModels instance) {
    // A null view passed to the ChatModels constructor does not fail there. It surfaces here as an
    // exception when a screen is injected.
    return Preconditions.checkNotNull(instance.chatView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
