/*
 * Wraps a text that toString returns unchanged; the text is externalized as a version number
 * followed by the text.
 */
package com.daltevex.data.type;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HtmlString implements Externalizable {
	private static final long serialVersionUID = -48138843185411339L;

	private String text;	

	public HtmlString() {
	}

	public HtmlString(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}	
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// readExternal reads this int before the text, so both methods must keep this order.
		out.writeInt(10000); // version
		out.writeUTF(text);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int version = in.readInt();
		text = in.readUTF();
	}
}
