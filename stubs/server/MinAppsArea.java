package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mini app package server: keeps every published version of each mini app's package. A
 * package's answer carries its latest version and the MD5 of its bytes; the file answer carries
 * the bytes of one version, Base64 encoded.
 */
class MinAppsArea extends AreaHandler {

    private final Map<String, List<byte[]>> packages = new HashMap<>();

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/minapps/publish": {
                String appcode = required(params, "appcode");
                List<byte[]> versions = packages.get(appcode);
                if (versions == null) {
                    versions = new ArrayList<>();
                    packages.put(appcode, versions);
                }
                versions.add(required(params, "content").getBytes(StandardCharsets.UTF_8));
                return info(appcode, versions);
            }
            case "/minapps/package": {
                String appcode = required(params, "appcode");
                List<byte[]> versions = packages.get(appcode);
                if (versions == null) {
                    throw new Refused("E00404");
                }
                return info(appcode, versions);
            }
            case "/minapps/file": {
                List<byte[]> versions = packages.get(required(params, "appcode"));
                int version = Integer.parseInt(required(params, "version"));
                if (versions == null || version < 1 || version > versions.size()) {
                    throw new Refused("E00404");
                }
                return Base64.getEncoder().encodeToString(versions.get(version - 1));
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> info(String appcode, List<byte[]> versions) {
        Map<String, Object> info = new HashMap<>();
        info.put("appcode", appcode);
        info.put("version", versions.size());
        info.put("md5", md5(versions.get(versions.size() - 1)));
        return info;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
