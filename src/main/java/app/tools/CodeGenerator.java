package app.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * First step of the access-code algorithms: derives a string of hex digits from a device id,
 * keyed by the seed. The same seed and id always give the same string.
 */
public class CodeGenerator {

    private static final String ALGORITHM = "HmacSHA256";

    private final String seed;

    public CodeGenerator(String seed) {
        this.seed = seed;
    }

    public String generate(String id) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(seed.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
