/*
 * Wraps the module's chatModel provider method so the graph can obtain the chat model contract. On
 * each get call it takes the concrete model from the supplied provider and passes it through the
 * module.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.model.ChatModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModels_ChatModelFactory implements Factory<ChatContract.IChatModel> {
  private final ChatModels module;

  private final Provider<ChatModel> modelProvider;

  public ChatModels_ChatModelFactory(ChatModels module, Provider<ChatModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ChatContract.IChatModel get() {
    // Calls modelProvider.get() on every request, so whether the model is shared or new depends on
    // that provider.
    return chatModel(module, modelProvider.get());
  }

  public static ChatModels_ChatModelFactory create(ChatModels module, Provider<ChatModel> modelProvider) {
    return new ChatModels_ChatModelFactory(module, modelProvider);
  }

  public static ChatContract.IChatModel chatModel(ChatModels instance, ChatModel chatModel) {
    // The provider method carries no Nullable marker, so a null return from the module throws here
    // with this message.
    return Preconditions.checkNotNull(instance.chatModel(chatModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
