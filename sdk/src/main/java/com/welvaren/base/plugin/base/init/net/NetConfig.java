package com.welvaren.base.plugin.base.init.net;

/**
 * The other name of {@link ServerUrls}.
 */
public class NetConfig extends ServerUrls {
}
