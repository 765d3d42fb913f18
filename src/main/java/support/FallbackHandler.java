/*
 * BaseHandler subclass that adds no members and is exposed as one shared INSTANCE.
 */
package support;

import common.BaseHandler;

public final class FallbackHandler extends BaseHandler {

    public static final FallbackHandler INSTANCE = new FallbackHandler();
}
