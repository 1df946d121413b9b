/*
 * Part of the replacement of the issuing server (see IssuingServer): the files it serves from the
 * class path under server/ (stubs/resources/server/): credential templates, agreement pages,
 * property.txt and logos (getServerText, checkFile as HEAD, downloadTemplate, plain GETs).
 * A template zip credential/<sort>/<type>/dist.zip is built on request from overview.html,
 * content.html, verification.html and config/config.txt, each taken from credential/<sort>/<type>/
 * if there, else credential/<sort>/, else credential/common/; and the type's own FieldInfo (the
 * Chinese names of its fields, read by Utils when a code asks for some fields) where it has one.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FileRoutes {

    static final String[] TEMPLATE_FILES = {"overview.html", "content.html", "verification.html", "config/config.txt"};

    /** The bytes of class-path resource server/<path>, or null. */
    static byte[] resource(String path) {
        if (path.contains("..") || path.contains("\\")) {
            return null;
        }
        try (InputStream in = FileRoutes.class.getClassLoader().getResourceAsStream("server/" + path)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** A file of the template of sort/type, with the fall-backs described above. */
    static byte[] templateFile(String sort, String type, String name) {
        byte[] bytes = resource("credential/" + sort + "/" + type + "/" + name);
        if (bytes == null) {
            bytes = resource("credential/" + sort + "/" + name);
        }
        if (bytes == null) {
            bytes = resource("credential/common/" + name);
        }
        return bytes;
    }

    /** config/config.txt of a template read as the app reads it ("{" + text + "}"). */
    static JSONObject templateConfig(String sort, String type) {
        byte[] bytes = templateFile(sort, type, "config/config.txt");
        String text = bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.endsWith(",")) {
            text = text.substring(0, text.length() - 1);
        }
        JSONObject config = JSON.parseObject("{" + text + "}");
        return config == null ? new JSONObject() : config;
    }

    /** GET credential/<sort>/<type>/dist.zip. */
    void downloadTemplate(Exchange ex) throws Exception {
        String[] parts = ex.path.split("/");
        String sort = parts[2];
        String type = parts[3];
        if (!sort.equals(Ledger.sortOf(type))) {
            ex.notFound();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config/"));
            zip.closeEntry();
            for (String name : TEMPLATE_FILES) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(templateFile(sort, type, name));
                zip.closeEntry();
            }
            byte[] fieldInfo = resource("credential/" + sort + "/" + type + "/FieldInfo");
            if (fieldInfo != null) {
                zip.putNextEntry(new ZipEntry("FieldInfo"));
                zip.write(fieldInfo);
                zip.closeEntry();
            }
        }
        ex.send(200, "application/zip", bytes.toByteArray());
    }

    /** GET or HEAD of any other file under server/. */
    void file(Exchange ex) throws Exception {
        byte[] bytes = resource(ex.path.substring(1));
        if (bytes == null || ex.path.endsWith("/")) {
            ex.notFound();
            return;
        }
        ex.send(200, contentType(ex.path), bytes);
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        return "text/plain; charset=utf-8";
    }
}
