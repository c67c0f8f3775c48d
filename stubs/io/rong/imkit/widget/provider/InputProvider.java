// Stand-in for the RongCloud IM kit (a chat service): an entry of the chat input panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    protected final RongContext context;

    protected InputProvider(RongContext context) {
        this.context = context;
    }

    // An entry of the panel's "more" page (picture, camera...).
    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
