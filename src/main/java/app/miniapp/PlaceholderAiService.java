/*
 * AIService whose complete throws kotlin's NotImplementedError for every request, so no completion
 * result is ever returned.
 */
package app.miniapp;

import io.miniapp.core.openplatform.ai.AIService;
import io.miniapp.core.openplatform.ai.CompletionRequest;

import kotlin.NotImplementedError;

public final class PlaceholderAiService implements AIService {

    @Override
    public String complete(CompletionRequest request) {
        NotImplementedError error = new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
        throw error;
    }
}
