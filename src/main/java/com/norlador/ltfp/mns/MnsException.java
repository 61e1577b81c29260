/*
 * Exception type of the messaging code, carrying an optional error code such as CMN-E0204 or
 * CMN-E0105 and an optional cause through the LTException constructors.
 */
package com.norlador.ltfp.mns;

import com.norlador.ltfp.common.LTException;

public class MnsException extends LTException {
	
	private static final long serialVersionUID = 1370021740001470341L;

	/**
	 * The default message is the literal class name.
	 */
	public MnsException() {
		super( "MnsException" );
	}

	public MnsException( String anExceptionMsg ) {
		super( anExceptionMsg );
	}

	public MnsException( String anErrorCode , String anExceptionMsg ) {
		super( anErrorCode , anExceptionMsg );
	}

	public MnsException( String anErrorCode , String anExceptionMsg , Throwable aSubException ) {
		super( anErrorCode , anExceptionMsg , aSubException );
	}

	public MnsException( String anExceptionMsg , Throwable aSubException ) {
		super( anExceptionMsg , aSubException );
	}

	/**
	 * Renders as "MnsException: <message>", adding "[SubException:...]" only when getException
	 * returns a cause.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append( "MnsException: " ).append( super.getMessage() );
		if ( this.getException() != null ) {
			b.append( "[SubException:" ).append( this.getException() ).append( "]" );
		}
		return b.toString();
	}
}
