/*
 * Per-channel sending contract; MnsSendMsg fills the map and ChannelFactory picks the
 * implementation.
 */
package com.norlador.ltfp.mns;

import java.util.HashMap;

public interface ISender {
	public void sendMsg( HashMap info ) throws MnsException;
}
