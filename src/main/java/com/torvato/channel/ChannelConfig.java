/*
 * Holds one private static string, decoded through StringDecoder at class load.
 */
package com.torvato.channel;

import com.torvato.open.utils.StringDecoder;

public class ChannelConfig {
    private static String platformClass = StringDecoder.decode("");
}
