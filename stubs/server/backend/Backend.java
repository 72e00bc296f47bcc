// Stand-in for the app's own server, which cannot be had here. It implements the backend contract
// written in ../shared/JOBS.md (section "Backend contract"): every request is a JSON POST to
// <server>home.php whose "aksi" picks the action; every answer is {"status": true, "data": "<JSON
// text>"}. It keeps its data in memory, seeded from one plain data file (stubs/seed.json), issues
// random session hashes and checks them, pages every list, stores what the app sends (applications,
// edits, images) and serves stored images (<server>gambar/<name>) and documents
// (<server>dokumen/<name>) over GET. Plain JDK (com.sun.net.httpserver) and Gson only.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {
    /** Rows per page of every list; "count" in a request is the offset. */
    private static final int PAGE_SIZE = 10;

    /** Set to the address of a server started by startLocal, so any class loader can find it. */
    private static final String STARTED_PROPERTY = "backend.started";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type ISI_TYPE = new TypeToken<Map<String, String>>() {}.getType();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");
    private static final DateTimeFormatter TANGGAL = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter JAM = DateTimeFormatter.ofPattern("HH:mm");

    // ---- The seed file's shape (see stubs/seed.json). Missing keys keep these defaults. ----

    static class Seed {
        String kontak = "", privasi = "", pemberitahuan = "";
        Map<String, Integer> ukuran_gambar = new LinkedHashMap<>();
        Map<String, Map<String, String>> halaman = new HashMap<>();
        List<Petugas> petugas = new ArrayList<>();
        List<Keluarga> keluarga = new ArrayList<>();
        List<Menu> menu = new ArrayList<>();
        List<Wilayah> wilayah = new ArrayList<>();
        Map<String, String> gambar = new HashMap<>();
        List<Permohonan> permohonan = new ArrayList<>();
    }

    static class Petugas {
        String username = "", password = "";
    }

    /** A family: members (looked up by "nik"), children with a KIA (by "nik_kia"), verification rows. */
    static class Keluarga {
        String kk = "", alamat = "", update_setting = "0";
        List<Map<String, String>> anggota = new ArrayList<>();
        List<Map<String, String>> anak = new ArrayList<>();
        List<Map<String, String>> verifikasi = new ArrayList<>();
    }

    static class Menu {
        String id = "", nama = "", deskripsi = "";
        List<Field> formulir = new ArrayList<>();
    }

    /** One form field. isi_nik (person attribute -> field id) stays on the server. */
    static class Field {
        String id = "", format_id = "", nama = "", deskripsi = "", link = "", nonaktif = "", hide = "";
        List<Opsi> pilihan = new ArrayList<>();
        List<Sub> sub = new ArrayList<>();
        Map<String, String> isi_nik = new LinkedHashMap<>();

        int format() {
            return Integer.parseInt(format_id);
        }
    }

    static class Opsi {
        String id, nama;

        Opsi(String id, String nama) {
            this.id = id;
            this.nama = nama;
        }
    }

    static class Sub {
        String id_sub = "";
        List<String> pilihan_id = new ArrayList<>();
    }

    /** Province, regency, district or village; villages carry their delivery options. */
    static class Wilayah {
        String id = "", nama = "";
        List<Wilayah> anak = new ArrayList<>();
        List<Opsi> pengiriman = new ArrayList<>();
    }

    /** An application; documents carry "konten" in the seed, replaced by "hash" (their address). */
    static class Permohonan {
        String id = "", kk = "", menu_id = "", tanggal = "", jam = "", selesai = "";
        Map<String, String> isi = new LinkedHashMap<>();
        List<Map<String, String>> status = new ArrayList<>();
        List<Map<String, String>> dokumen = new ArrayList<>();
        List<Map<String, String>> kirim = new ArrayList<>();
    }

    /** An action that needs a live kk + hash session; kel is that session's family. */
    private interface SessionAksi {
        void run(Keluarga kel, JsonObject req, JsonObject data);
    }

    // ---- State ----

    private final Seed seed;
    private final String base;
    private final Map<String, Keluarga> keluarga = new HashMap<>();
    private final Map<String, Menu> menus = new HashMap<>();
    private final Map<String, Menu> menuOfField = new HashMap<>();
    private final Map<String, Field> fields = new HashMap<>();
    /** Children of each region (by parent id) and delivery options of each village (by village id). */
    private final Map<String, List<Opsi>> wilayahAnak = new HashMap<>();
    private final Map<String, List<Opsi>> pengiriman = new HashMap<>();
    /** Stored files by URL path: "gambar/<name>" and "dokumen/<name>". */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Issued resident session hashes -> kk, and officer session hashes -> username. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> officerSessions = new HashMap<>();
    private final Map<String, SessionAksi> sessionAksi = Map.ofEntries(
            Map.entry("kontak", this::link),
            Map.entry("privasi", this::link),
            Map.entry("daftar", this::daftar),
            Map.entry("form", this::form),
            Map.entry("form_submit", this::formSubmit),
            Map.entry("form_submit_gambar", this::formSubmitGambar),
            Map.entry("form_submit_call_nik", (k, r, d) -> cariNik(r, d, "anggota")),
            Map.entry("form_submit_call_nik_kia", (k, r, d) -> cariNik(r, d, "anak")),
            Map.entry("form_submit_call_nik_smart_on", (k, r, d) -> cariNik(r, d, "anggota")),
            Map.entry("form_submit_call_kabupaten", (k, r, d) -> pilihanWilayah(r, d, "provinsi_id", Set.of(12))),
            Map.entry("form_submit_call_kecamatan", (k, r, d) -> pilihanWilayah(r, d, "kabupaten_id", Set.of(13))),
            Map.entry("form_submit_call_desa", (k, r, d) -> pilihanWilayah(r, d, "kecamatan_id", Set.of(14, 15))),
            Map.entry("form_submit_call_pengiriman", (k, r, d) -> pilihanWilayah(r, d, "desa_id", Set.of(16))),
            Map.entry("status", this::status),
            Map.entry("dokumen", this::dokumen),
            Map.entry("kirim", this::kirim),
            Map.entry("setting_verifikasi", this::settingVerifikasi));

    private Backend(Seed seed, String base) {
        this.seed = seed;
        this.base = base;
        for (Keluarga k : seed.keluarga) keluarga.put(k.kk, k);
        for (Menu m : seed.menu) {
            menus.put(m.id, m);
            for (Field f : m.formulir) {
                menuOfField.put(f.id, m);
                fields.put(f.id, f);
            }
        }
        indexWilayah(seed.wilayah);
        seed.gambar.forEach((name, base64) -> files.put("gambar/" + name, Base64.getDecoder().decode(base64)));
        for (Permohonan p : seed.permohonan) {
            for (Map<String, String> doc : p.dokumen) {
                String name = randomHex(16) + "." + doc.get("extensi");
                files.put("dokumen/" + name, doc.remove("konten").getBytes(StandardCharsets.UTF_8));
                doc.put("hash", base + "dokumen/" + name);
            }
        }
    }

    private void indexWilayah(List<Wilayah> list) {
        for (Wilayah w : list) {
            wilayahAnak.put(w.id, opsi(w.anak));
            if (!w.pengiriman.isEmpty()) pengiriman.put(w.id, w.pengiriman);
            indexWilayah(w.anak);
        }
    }

    private static List<Opsi> opsi(List<Wilayah> list) {
        List<Opsi> out = new ArrayList<>();
        for (Wilayah w : list) out.add(new Opsi(w.id, w.nama));
        return out;
    }

    // ---- Starting ----

    /**
     * Starts one server on 127.0.0.1 with an ephemeral port, seeded from the file named by the
     * system property "seed" (default stubs/seed.json), sets the system property "server" to its
     * address ("http://127.0.0.1:PORT/") and returns it. A server already started this way (by any
     * class loader in this JVM) is reused.
     */
    public static synchronized String startLocal() {
        String running = System.getProperty("server");
        if (running != null && running.startsWith("http://127.0.0.1:") && running.equals(System.getProperty(STARTED_PROPERTY))) {
            return running;
        }
        String address = start(0);
        System.setProperty(STARTED_PROPERTY, address);
        System.setProperty("server", address);
        return address;
    }

    /** Runs the server standalone on 127.0.0.1, port args[0] (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        String address = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + address + " (seed " + seedPath() + ")");
        Thread.currentThread().join();
    }

    private static Path seedPath() {
        return Path.of(System.getProperty("seed", "stubs/seed.json"));
    }

    private static String start(int port) {
        try {
            Seed seed = GSON.fromJson(Files.readString(seedPath(), StandardCharsets.UTF_8), Seed.class);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Backend backend = new Backend(seed, address);
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return address;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST") && path.equals("/home.php")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject out = new JsonObject();
                out.addProperty("status", true);
                out.addProperty("data", answer(body).toString());
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET") && files.containsKey(path.substring(1))) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type != null ? type : "application/octet-stream", files.get(path.substring(1)));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Tidak ditemukan".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Builds the "data" object for one request body. */
    private synchronized JsonObject answer(String body) {
        JsonObject data = new JsonObject();
        data.addProperty("info", "");
        data.addProperty("info_link", "");
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return info(data, "Permintaan tidak dapat dibaca.");
        }
        String aksi = s(req, "aksi");
        try {
            switch (aksi) {
                case "login", "login_pindah_datang_dari_luar" -> login(req, data, aksi.equals("login"));
                case "exit" -> sessions.values().removeIf(s(req, "kk")::equals);
                case "loginPetugas" -> loginPetugas(req, data);
                case "cekPetugas" -> data.addProperty("session",
                        s(req, "petugas_username").equals(officerSessions.get(s(req, "petugas_hash"))) ? "logout" : "login");
                case "pindah_datang_dari_luar" -> data.addProperty("pemberitahuan", seed.pemberitahuan);
                default -> {
                    SessionAksi action = sessionAksi.get(aksi);
                    if (action == null) return info(data, "Aksi \"" + aksi + "\" tidak dikenal.");
                    // Before logging in, the app asks for the public contact and privacy links with kk "".
                    boolean publik = (aksi.equals("kontak") || aksi.equals("privasi")) && s(req, "kk").isEmpty();
                    Keluarga kel = sessionFamily(req);
                    data.addProperty("login", publik || kel != null);
                    if (publik || kel != null) action.run(kel, req, data);
                }
            }
        } catch (RuntimeException e) {
            return info(data, "Terjadi kesalahan pada server: " + e);
        }
        return data;
    }

    // ---- Sessions ----

    private Keluarga sessionFamily(JsonObject req) {
        String kk = s(req, "kk");
        return !kk.isEmpty() && kk.equals(sessions.get(s(req, "hash"))) ? keluarga.get(kk) : null;
    }

    /** login answers hash, nama and update_setting; login_pindah_datang_dari_luar answers hash only. */
    private void login(JsonObject req, JsonObject data, boolean full) {
        Keluarga kel = keluarga.get(s(req, "kk"));
        Map<String, String> pemegang = kel == null ? null : find(kel.anggota, "nik", s(req, "ktp"));
        if (pemegang == null) {
            info(data, "Nomor KK dan NIK KTP tidak cocok. Periksa kembali data yang Anda masukkan.");
            return;
        }
        String hash = randomHex(32);
        sessions.put(hash, kel.kk);
        data.addProperty("hash", hash);
        if (full) {
            data.addProperty("nama", pemegang.get("nama"));
            data.addProperty("update_setting", kel.update_setting);
        }
    }

    private void loginPetugas(JsonObject req, JsonObject data) {
        String username = s(req, "petugas_username");
        boolean ok = seed.petugas.stream().anyMatch(p -> p.username.equals(username) && p.password.equals(s(req, "petugas_password")));
        if (!ok) {
            info(data, "Username atau password petugas salah.");
            return;
        }
        String hash = randomHex(32);
        officerSessions.put(hash, username);
        data.addProperty("hash", hash);
    }

    private void link(Keluarga kel, JsonObject req, JsonObject data) {
        data.addProperty("link", s(req, "aksi").equals("kontak") ? seed.kontak : seed.privasi);
    }

    // ---- Lists ----

    private void daftar(Keluarga kel, JsonObject req, JsonObject data) {
        Menu menu = menus.get(s(req, "menu_id"));
        if (menu == null) {
            info(data, "Layanan tidak ditemukan.");
            return;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = seed.permohonan.size() - 1; i >= 0; i--) {
            Permohonan p = seed.permohonan.get(i);
            if (!p.kk.equals(kel.kk) || !p.menu_id.equals(menu.id)) continue;
            Map<String, String> terakhir = p.status.get(p.status.size() - 1);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", p.id);
            row.put("tanggal", p.tanggal);
            row.put("jam", p.jam);
            for (String key : List.of("status", "catatan", "warna", "badge")) row.put(key, terakhir.get(key));
            rows.add(row);
        }
        data.add("halaman", halaman(menu.nama, menu.deskripsi));
        page(data, "daftar", rows, req);
    }

    private void status(Keluarga kel, JsonObject req, JsonObject data) {
        Permohonan p = permohonan(kel, s(req, "id"), data);
        if (p == null) return;
        Menu menu = menus.get(p.menu_id);
        data.add("halaman", halaman(menu.nama, "Nomor permohonan <b>" + p.id + "</b>, diajukan " + p.tanggal + " " + p.jam + "."));
        data.addProperty("edit", p.selesai.equals("1") ? "" : "1");
        data.addProperty("dokumen", p.dokumen.isEmpty() ? "" : "1");
        data.addProperty("kirim", p.kirim.isEmpty() ? "" : "1");
        page(data, "status", p.status, req);
    }

    private void dokumen(Keluarga kel, JsonObject req, JsonObject data) {
        Permohonan p = permohonan(kel, s(req, "id"), data);
        if (p == null) return;
        data.add("halaman", GSON.toJsonTree(seed.halaman.get("dokumen")));
        page(data, "dokumen", p.dokumen, req);
    }

    private void kirim(Keluarga kel, JsonObject req, JsonObject data) {
        Permohonan p = permohonan(kel, s(req, "id"), data);
        if (p == null) return;
        data.add("halaman", GSON.toJsonTree(seed.halaman.get("kirim")));
        page(data, "kirim", p.kirim, req);
    }

    private void settingVerifikasi(Keluarga kel, JsonObject req, JsonObject data) {
        data.add("halaman", GSON.toJsonTree(seed.halaman.get("setting_verifikasi")));
        page(data, "verifikasi", kel.verifikasi, req);
    }

    /** Puts one page of rows, starting at the request's "count", under key, and load_more. */
    private static void page(JsonObject data, String key, List<Map<String, String>> rows, JsonObject req) {
        int from;
        try {
            from = Math.max(0, Integer.parseInt(s(req, "count")));
        } catch (NumberFormatException e) {
            from = 0;
        }
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        data.add(key, GSON.toJsonTree(from < to ? rows.subList(from, to) : List.of()));
        data.addProperty("load_more", to < rows.size());
    }

    // ---- Forms ----

    /** New application: menu_id given, id "". Edit: menu_id "", id of the family's application. */
    private void form(Keluarga kel, JsonObject req, JsonObject data) {
        Permohonan p = null;
        String menuId = s(req, "menu_id");
        if (!s(req, "id").isEmpty()) {
            p = permohonan(kel, s(req, "id"), data);
            if (p == null) return;
            menuId = p.menu_id;
        }
        Menu menu = menus.get(menuId);
        if (menu == null) {
            info(data, "Layanan tidak ditemukan.");
            return;
        }
        Map<String, String> isi = new LinkedHashMap<>();
        for (Field f : menu.formulir) isi.put(f.id, p == null ? "" : p.isi.getOrDefault(f.id, ""));

        JsonArray formulir = new JsonArray();
        JsonObject pilihan = new JsonObject();
        for (Field f : menu.formulir) {
            JsonObject o = GSON.toJsonTree(f).getAsJsonObject();
            o.remove("isi_nik");
            if (f.format() == 11) o.getAsJsonArray("pilihan").addAll(GSON.toJsonTree(opsi(seed.wilayah)).getAsJsonArray());
            formulir.add(o);
            if (f.format() >= 12 && f.format() <= 16) pilihan.add(f.id, GSON.toJsonTree(pilihanTersimpan(menu, f, isi)));
        }
        data.add("halaman", halaman(menu.nama, menu.deskripsi));
        data.addProperty("base_url_image", base + "gambar/");
        data.add("formulir", formulir);
        data.addProperty("isi", GSON.toJson(isi));
        data.addProperty("pilihan", pilihan.toString());
        data.addProperty("ukuran_gambar", GSON.toJson(seed.ukuran_gambar));
    }

    /** Options of a region field (12..16) from the value chosen in the field above it in the chain. */
    private List<Opsi> pilihanTersimpan(Menu menu, Field f, Map<String, String> isi) {
        int parentFormat = switch (f.format()) {
            case 12 -> 11;
            case 13 -> 12;
            case 14, 15 -> 13;
            default -> 15;
        };
        for (Field parent : menu.formulir) {
            if (parent.format() == parentFormat) {
                return (f.format() == 16 ? pengiriman : wilayahAnak).getOrDefault(isi.get(parent.id), List.of());
            }
        }
        return List.of();
    }

    /**
     * Region look-up from the field form_id: the form's fields of the given formats get the
     * children of the chosen region (or, for 16, the village's delivery options); the fields
     * further down the chain are emptied.
     */
    private void pilihanWilayah(JsonObject req, JsonObject data, String param, Set<Integer> formats) {
        Menu menu = menuOfField.get(s(req, "form_id"));
        if (menu == null) {
            info(data, "Kolom formulir tidak ditemukan.");
            return;
        }
        String parentId = s(req, param);
        List<Opsi> opsi = (formats.contains(16) ? pengiriman : wilayahAnak).getOrDefault(parentId, List.of());
        int last = formats.stream().max(Integer::compare).orElseThrow();
        JsonObject pilihan = new JsonObject();
        for (Field f : menu.formulir) {
            if (formats.contains(f.format())) pilihan.add(f.id, GSON.toJsonTree(opsi));
            else if (f.format() > last && f.format() <= 16) pilihan.add(f.id, new JsonArray());
        }
        data.addProperty("pilihan", pilihan.toString());
    }

    /** NIK look-up: fills the fields that the NIK field's isi_nik maps from the person found. */
    private void cariNik(JsonObject req, JsonObject data, String daftarOrang) {
        Field field = fields.get(s(req, "form_id"));
        Map<String, String> orang = cariOrang(daftarOrang, s(req, "nik"));
        if (field == null || orang == null) {
            info(data, "NIK tidak ditemukan.");
            return;
        }
        Map<String, String> isi = new LinkedHashMap<>();
        field.isi_nik.forEach((atribut, fieldId) -> isi.put(fieldId, orang.getOrDefault(atribut, "")));
        data.addProperty("isi", GSON.toJson(isi));
    }

    /** A member ("anggota", by nik) or child ("anak", by nik_kia) of any family, with the family's kk and alamat. */
    private Map<String, String> cariOrang(String daftarOrang, String nik) {
        for (Keluarga k : seed.keluarga) {
            boolean anak = daftarOrang.equals("anak");
            Map<String, String> o = find(anak ? k.anak : k.anggota, anak ? "nik_kia" : "nik", nik);
            if (o != null) {
                Map<String, String> orang = new HashMap<>(Map.of("kk", k.kk, "alamat", k.alamat));
                orang.putAll(o);
                return orang;
            }
        }
        return null;
    }

    private void formSubmit(Keluarga kel, JsonObject req, JsonObject data) {
        Map<String, String> isi;
        try {
            isi = GSON.fromJson(s(req, "isi"), ISI_TYPE);
        } catch (JsonSyntaxException e) {
            isi = null;
        }
        if (isi == null || isi.values().stream().allMatch(v -> v == null || v.isBlank())) {
            info(data, "Formulir masih kosong. Silakan isi data terlebih dahulu.");
            return;
        }
        Permohonan p;
        if (!s(req, "menu_id").isEmpty()) {
            if (!menus.containsKey(s(req, "menu_id"))) {
                info(data, "Layanan tidak ditemukan.");
                return;
            }
            p = new Permohonan();
            p.id = String.valueOf(seed.permohonan.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(100) + 1);
            p.kk = kel.kk;
            p.menu_id = s(req, "menu_id");
            p.isi = isi;
            seed.permohonan.add(p);
            tambahStatus(p, "Permohonan diterima", "Permohonan menunggu pemeriksaan petugas.");
            // The application is dated by its first status row.
            p.tanggal = p.status.get(0).get("tanggal");
            p.jam = p.status.get(0).get("jam");
        } else {
            p = permohonan(kel, s(req, "id"), data);
            if (p == null) return;
            if (p.selesai.equals("1")) {
                info(data, "Permohonan sudah selesai sehingga tidak dapat diubah.");
                return;
            }
            p.isi = isi;
            tambahStatus(p, "Permohonan diperbarui", "Data permohonan diperbarui oleh pemohon.");
        }
        data.addProperty("permohonan_id", p.id);
    }

    /** Adds a status row dated now; it becomes the only row with the "new" badge. */
    private static void tambahStatus(Permohonan p, String status, String catatan) {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        for (Map<String, String> row : p.status) row.put("badge", "");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("tanggal", TANGGAL.format(now));
        row.put("jam", JAM.format(now));
        row.put("status", status);
        row.put("catatan", catatan);
        row.put("warna", "1");
        row.put("badge", "1");
        p.status.add(row);
    }

    /** Stores an uploaded image (base64) under a new random name, if it really is an image. */
    private void formSubmitGambar(Keluarga kel, JsonObject req, JsonObject data) {
        byte[] bytes = null;
        String type = null;
        try {
            byte[] decoded = Base64.getDecoder().decode(s(req, "gambar"));
            if (ImageIO.read(new ByteArrayInputStream(decoded)) != null) {
                bytes = decoded;
                type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(decoded));
            }
        } catch (IOException | RuntimeException e) {
            // Not base64 or not an image: answered below.
        }
        if (bytes == null) {
            info(data, "Gambar tidak dapat dibaca. Silakan pilih gambar lain.");
            return;
        }
        String name = randomHex(16) + ("image/png".equals(type) ? ".png" : ".jpg");
        files.put("gambar/" + name, bytes);
        data.addProperty("gambar", name);
    }

    // ---- Helpers ----

    /** The family's application with this id, or null after putting the info message. */
    private Permohonan permohonan(Keluarga kel, String id, JsonObject data) {
        for (Permohonan p : seed.permohonan) {
            if (p.id.equals(id) && p.kk.equals(kel.kk)) return p;
        }
        info(data, "Permohonan tidak ditemukan.");
        return null;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (!value.isEmpty() && value.equals(row.get(key))) return row;
        }
        return null;
    }

    private static JsonObject halaman(String nama, String deskripsi) {
        JsonObject o = new JsonObject();
        o.addProperty("nama", nama);
        o.addProperty("deskripsi", deskripsi);
        return o;
    }

    private static JsonObject info(JsonObject data, String message) {
        data.addProperty("info", message);
        return data;
    }

    /** A request value as text; "" when missing or null. */
    private static String s(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
