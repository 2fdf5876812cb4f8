/*
 * Makes java.net.HttpCookie, which is not Serializable, storable through Java serialization by
 * writing its attributes by hand. A new instance wraps the given cookie, writeObject copies that
 * cookie's attributes into the stream, and readObject rebuilds them into a fresh clientCookie.
 * getCookie prefers clientCookie, so a deserialized instance returns the rebuilt cookie and a
 * freshly constructed one returns the original.
 */
package cn.melvotia.mall.base;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * Persistable wrapper for {@link HttpCookie}
 */
public class SerializableHttpCookie implements Serializable {

    /**
     * Fixed so stored streams keep matching this class as long as the field layout below is
     * unchanged.
     */
    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * Set only by readObject; transient because it is rebuilt by hand rather than by default
     * serialization.
     */
    private transient HttpCookie clientCookie;


    /**
     * Because this field is final, readObject cannot assign it, so after deserialization it stays
     * null and clientCookie carries the restored cookie.
     */
    private final transient HttpCookie cookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }


    /**
     * No defaultWriteObject call is needed because both fields are transient. The write order
     * (name, value, comment, comment URL, domain, max-age, path, port list, version, secure,
     * discard) is the stream format.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    /**
     * Name and value go through the constructor and the rest through setters, in exactly the order
     * writeObject used; reordering either method breaks cookies that are already stored.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        clientCookie = new HttpCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setCommentURL((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setMaxAge(in.readLong());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setPortlist((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
        clientCookie.setDiscard(in.readBoolean());
    }
}
