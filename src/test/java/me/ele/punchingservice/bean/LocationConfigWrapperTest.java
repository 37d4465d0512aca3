/*
 * Round-trips a LocationConfigWrapper through Java serialization in memory and checks that the
 * nested LocationConfig's enabled flag comes back set.
 */
package me.ele.punchingservice.bean;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A wrapper holding a clock-in config goes through Java serialization with its config. */
public class LocationConfigWrapperTest {

    @Test
    public void wrapperWithConfigSerializes() throws Exception {
        LocationConfig config = new LocationConfig();
        config.setLocationEnable(true);
        LocationConfigWrapper wrapper = new LocationConfigWrapper();
        wrapper.setLocationConfig(config);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources flushes its buffered data before
        // toByteArray reads the bytes.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // writeObject throws NotSerializableException if the wrapper or its nested config is
            // not Serializable, which fails the test.
            out.writeObject(wrapper);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertTrue(((LocationConfigWrapper) in.readObject()).getLocationConfig().isLocationEnable());
        }
    }
}
