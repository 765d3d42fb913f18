/*
 * BaseHandler subclass that adds no members and is exposed as one shared INSTANCE.
 */
package support;

import common.BaseHandler;

public final class FallbackDecoder extends BaseHandler {

    public static final FallbackDecoder INSTANCE = new FallbackDecoder();

}
