/*
 * Implements IRegister with a register method that accepts all message fields and returns without
 * doing anything or throwing.
 */
package com.norlador.ltfp.mns.channel;

import com.norlador.ltfp.mns.IRegister;
import com.norlador.ltfp.mns.MnsException;

import java.util.ArrayList;

public class STSRegister implements IRegister {

	public STSRegister() {
	}

	@Override
	public void register(String sender, String senderName,
			ArrayList aReceiverList, String subject, String msg,
			ArrayList aCCEmailList, ArrayList aAttachFile) throws MnsException {

	}

}
