package com.accenture.avs.be.gateway.infinispan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.infinispan.io.ByteBuffer;
import org.infinispan.marshall.AbstractMarshaller;

/**
 * Hot Rod client marshaller using Java serialisation: the default JBoss Marshalling one of the
 * 5.2 client cannot start on Java 9 and later.
 */
public class JavaSerializationMarshaller extends AbstractMarshaller {

	@Override
	protected ByteBuffer objectToBuffer(Object o, int estimatedSize) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(estimatedSize, 32));
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ByteBuffer(bytes.toByteArray(), 0, bytes.size());
	}

	@Override
	public Object objectFromByteBuffer(byte[] buf, int offset, int length) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buf, offset, length)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// the web app's classes (AccessStatus) first
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader != null) {
					try {
						return Class.forName(desc.getName(), false, loader);
					} catch (ClassNotFoundException e) {
						// fall back to the default resolution
					}
				}
				return super.resolveClass(desc);
			}
		};
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	@Override
	public boolean isMarshallable(Object o) {
		return o instanceof Serializable;
	}
}
