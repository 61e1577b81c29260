/*
 * Contract for registering an email, with cc list and attachments, that MnsSendMsg doesn't send at
 * once.
 */
package com.norlador.ltfp.mns;

import java.util.ArrayList;

public interface IRegister {
	public void register( String aSender , String aSenderName , ArrayList aReceiverList , String aSubject , String aMsg
			, ArrayList aCCEmailList , ArrayList aAttachFile ) 
	throws MnsException;
}
