/*
 * ServidorRMEventos: a replacement of the app's REST server (the URL in RMEventosService), for
 * tests and the local start. It answers the same routes under /rest/rm, with the field names of the
 * app's VOs, and serves the crest and logo images under /imagens. Every answer (scores, standings,
 * scorers, cards, games by date) is computed at request time from the data file stubs/dados.json,
 * which holds only facts (teams, games, events); nothing is canned. Plain JDK + Gson, no Android.
 *
 * Start by hand, from the project folder: java servidor.ServidorRMEventos [port]  (prints the URL)
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Collator;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import static java.util.stream.Collectors.toList;

/**
 * Loads the data file once with Gson into Dados, whose lists the constructor indexes by id and
 * whose games get a parsed date in quando, used later for sorting and grouping by day. Every
 * request, on eight daemon worker threads, goes through tratar: GET under /imagens/ returns a PNG
 * file, while other paths become a route key that picks one computing method, whose result is
 * wrapped with "status" true. Scores come from placar counting the game's events, so standings and
 * game lists always agree with the event data. NaoEncontrado becomes a 404 and any other
 * RuntimeException a 500, both with "status" false, and the exchange is closed in every case.
 * Image URLs use raiz, which is set once the server has started.
 */
public class ServidorRMEventos {

    // ---- Schema of the data file: references by id; a null grupoId means "no group" ----
    static class Dados {
        List<Campeonato> campeonatos = new ArrayList<>(); List<Categoria> categorias = new ArrayList<>();
        List<Grupo> grupos = new ArrayList<>(); List<Time> times = new ArrayList<>();
        List<Atleta> atletas = new ArrayList<>(); List<Jogo> jogos = new ArrayList<>();
        List<Evento> eventos = new ArrayList<>();
    }
    static class Campeonato { long id; String nome; String logo; }
    static class Categoria { long id; long campeonatoId; String nome; }
    static class Grupo { long id; long categoriaId; String nome; }
    static class Time { long id; long categoriaId; Long grupoId; String nome; String escudo; }
    static class Atleta { long id; long timeId; String nome; String comentario; }
    static class Jogo {
        long id; long categoriaId; Long grupoId; String data; String local; long timeA; long timeB;
        boolean segundaFase; String observacao; boolean jogado;
        transient LocalDateTime quando;
    }
    /** tipo: GOL, GOL_CONTRA, CARTAO_AMARELO or CARTAO_VERMELHO; tempo: half 1 or 2. */
    static class Evento { long id; long jogoId; long atletaId; String tipo; int minuto; int tempo; }

    // ---- Answers: the field names of the app's VOs (br.com.altanix.rmeventosandroid.vo) ----
    static class CampeonatoVO {
        Long id; String nome; String urlLogo;
        CampeonatoVO(long id, String nome, String urlLogo) { this.id = id; this.nome = nome; this.urlLogo = urlLogo; }
    }
    static class CategoriaVO {
        Long id; String nome; String campeonato;
        CategoriaVO(long id, String nome, String camp) { this.id = id; this.nome = nome; this.campeonato = camp; }
    }
    static class GrupoVO {
        Long id; String nome; String categoria;
        GrupoVO(long id, String nome, String categoria) { this.id = id; this.nome = nome; this.categoria = categoria; }
    }
    static class ClassificacaoVO {
        Long timeId; String time; String escudo; String categoria; Long grupoId;
        int pontos, jogos, vitorias, empates, derrotas, golsPro, golsContra;
    }
    static class MapJogoVO {
        String data; List<JogoVO> jogos = new ArrayList<>();
        MapJogoVO(String data) { this.data = data; }
    }
    static class JogoVO {
        Long id; String data; String timeA; String timeB; String resultadoA; String resultadoB; String local;
        String observacao; String categoria; String escudoA; String escudoB; boolean segundaFase;
    }
    static class AtletaVO {
        Long id; String nome; String time; String urlEscudo; int gols, amarelos, vermelhos; String comentario;
    }
    static class AtletaEventoVO {
        Long id; String nome; String time; String urlEscudo;
        AtletaEventoVO(long id, String nome, String time, String urlEscudo) {
            this.id = id; this.nome = nome; this.time = time; this.urlEscudo = urlEscudo;
        }
    }
    static class EventoVO {
        Long id; Long categoria; Long grupo; String tipo; int minuto; int tempo; AtletaEventoVO atleta;
    }
    static class TokenVO { String tokenId; String deviceId; String modelo; }

    /** An unknown route or id: answered with 404 and {"status":false,"msg":...}. */
    static class NaoEncontrado extends RuntimeException {
        private static final long serialVersionUID = 1L;
        NaoEncontrado(String msg) { super(msg); }
    }

    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Collator NOMES = Collator.getInstance(new Locale("pt", "BR"));
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Standings: points, goal balance, goals for, then name; all descending but the name. */
    private static final Comparator<ClassificacaoVO> ORDEM_TABELA = Comparator
            .<ClassificacaoVO>comparingInt(c -> -c.pontos).thenComparingInt(c -> -(c.golsPro - c.golsContra))
            .thenComparingInt(c -> -c.golsPro).thenComparing(c -> c.time, NOMES);
    private static final Comparator<AtletaVO> ORDEM_ARTILHARIA = Comparator
            .<AtletaVO>comparingInt(a -> -a.gols).thenComparing(a -> a.nome, NOMES);
    private static final Comparator<AtletaVO> ORDEM_CARTOES = Comparator.<AtletaVO>comparingInt(a -> -a.vermelhos)
            .thenComparingInt(a -> -a.amarelos).thenComparing(a -> a.nome, NOMES);

    private final Dados dados;
    private final File imagens;
    private final Map<Long, Campeonato> campeonatos = new HashMap<>();
    private final Map<Long, Categoria> categorias = new HashMap<>();
    private final Map<Long, Grupo> grupos = new HashMap<>();
    private final Map<Long, Time> times = new HashMap<>();
    private final Map<Long, Atleta> atletas = new HashMap<>();
    private final Map<Long, Jogo> jogos = new HashMap<>();
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private HttpServer servidor;
    private String raiz; // http://127.0.0.1:PORT

    /** Indexes the data by id. */
    private ServidorRMEventos(Dados dados, File imagens) {
        this.dados = dados;
        this.imagens = imagens;
        for (Campeonato c : dados.campeonatos) campeonatos.put(c.id, c);
        for (Categoria c : dados.categorias) categorias.put(c.id, c);
        for (Grupo g : dados.grupos) grupos.put(g.id, g);
        for (Time t : dados.times) times.put(t.id, t);
        for (Atleta a : dados.atletas) atletas.put(a.id, a);
        for (Jogo j : dados.jogos) {
            jogos.put(j.id, j);
            j.quando = LocalDateTime.parse(j.data, DATA_HORA);
        }
    }

    // ---- Public API ----
    /** Reads the data file and starts on a free loopback port (127.0.0.1, port 0). */
    public static ServidorRMEventos iniciar(File dados, File imagens) throws IOException {
        return iniciar(dados, imagens, 0);
    }

    private static ServidorRMEventos iniciar(File arquivo, File imagens, int porta) throws IOException {
        ServidorRMEventos s;
        try (Reader r = new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8)) {
            s = new ServidorRMEventos(GSON.fromJson(r, Dados.class), imagens);
        }
        AtomicInteger n = new AtomicInteger();
        ExecutorService executor = Executors.newFixedThreadPool(8, tarefa -> {
            Thread t = new Thread(tarefa, "ServidorRMEventos-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        s.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 0);
        s.servidor.setExecutor(executor);
        s.servidor.createContext("/", s::tratar);
        s.servidor.start();
        s.raiz = "http://127.0.0.1:" + s.servidor.getAddress().getPort();
        return s;
    }

    /** The base URL that replaces RMEventosService's URL: http://127.0.0.1:PORT/rest/rm */
    public String getUrl() {
        return raiz + "/rest/rm";
    }

    /** The tokenIds received on /sendToken, in arrival order (a copy). */
    public List<String> getTokens() {
        return new ArrayList<>(tokens);
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(iniciar(new File("stubs/dados.json"), new File("stubs/imagens"), porta).getUrl());
    }

    // ---- HTTP ----
    private String imagem(String arquivo) {
        return raiz + "/imagens/" + arquivo;
    }

    private void tratar(HttpExchange ex) throws IOException {
        try {
            String metodo = ex.getRequestMethod(), caminho = ex.getRequestURI().getPath();
            if (metodo.equals("GET") && caminho.startsWith("/imagens/")) {
                String nome = caminho.substring("/imagens/".length());
                File f = new File(imagens, nome);
                if (!f.isFile()) {
                    throw new NaoEncontrado("imagem " + nome + " não existe");
                }
                responder(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                return;
            }
            // "GET jogos/2" for /rest/rm/jogos/1/5: method, first segment and number of ids after it
            String[] p = (caminho.startsWith("/rest/rm/") ? caminho.substring("/rest/rm/".length()) : "").split("/");
            String rota = metodo + " " + p[0] + "/" + (p.length - 1);
            if (rota.equals("POST sendToken/0")) {
                receberToken(ex);
                return;
            }
            long grupo = grupoDoPedido(ex.getRequestURI().getRawQuery());
            Map<String, Object> r = resposta(true, null, null);
            switch (rota) {
                case "GET campeonatos/0": r.put("campeonatos", campeonatos()); break;
                case "GET categorias/1": r.put("categorias", categorias(id(p[1]))); break;
                case "GET grupos/1": r.put("grupos", grupos(id(p[1]))); break;
                case "GET classificacao/1": r.put("classificacao", classificacao(id(p[1]), grupo)); break;
                case "GET classificacaoGeral/1": r.put("classificacao", tabela(categoria(id(p[1])), null)); break;
                case "GET jogos/1": r.put("mapJogo", jogos(id(p[1]), null, grupo)); break;
                case "GET jogos/2": r.put("mapJogo", jogos(id(p[1]), id(p[2]), grupo)); break;
                case "GET artilharia/1":
                    r.put("artilharia", atletas(id(p[1]), a -> a.gols > 0, ORDEM_ARTILHARIA)); break;
                case "GET cartoes/1":
                    r.put("cartoes", atletas(id(p[1]), a -> a.amarelos + a.vermelhos > 0, ORDEM_CARTOES)); break;
                case "GET eventos/1": r.put("eventos", eventos(id(p[1]))); break;
                default: throw new NaoEncontrado("rota desconhecida: " + metodo + " " + caminho);
            }
            json(ex, 200, r);
        } catch (NaoEncontrado e) {
            json(ex, 404, resposta(false, "msg", e.getMessage()));
        } catch (RuntimeException e) {
            json(ex, 500, resposta(false, "msg", e.toString()));
        } finally {
            ex.close();
        }
    }

    private void receberToken(HttpExchange ex) throws IOException {
        try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            tokens.add(GSON.fromJson(r, TokenVO.class).tokenId);
        }
        json(ex, 200, resposta(true, null, null));
    }

    private static Map<String, Object> resposta(boolean status, String chave, Object valor) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        if (chave != null) r.put(chave, valor);
        return r;
    }

    private static void json(HttpExchange ex, int codigo, Object corpo) throws IOException {
        responder(ex, codigo, "application/json; charset=UTF-8", GSON.toJson(corpo).getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange ex, int codigo, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, corpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(corpo);
        }
    }

    private static long id(String texto) {
        try {
            return Long.parseLong(texto);
        } catch (NumberFormatException e) {
            throw new NaoEncontrado("id inválido: " + texto);
        }
    }

    /** The grupoId query parameter; 0 when absent (the app sends it only when it is > 0). */
    private static long grupoDoPedido(String query) {
        for (String par : query == null ? new String[0] : query.split("&")) {
            if (par.startsWith("grupoId=")) return id(par.substring("grupoId=".length()));
        }
        return 0;
    }

    // ---- Routes ----
    private List<CampeonatoVO> campeonatos() {
        return dados.campeonatos.stream().map(c -> new CampeonatoVO(c.id, c.nome, imagem(c.logo))).collect(toList());
    }

    private List<CategoriaVO> categorias(long campeonatoId) {
        Campeonato camp = buscar(campeonatos, campeonatoId, "campeonato");
        return dados.categorias.stream().filter(c -> c.campeonatoId == campeonatoId)
                .map(c -> new CategoriaVO(c.id, c.nome, camp.nome)).collect(toList());
    }

    private List<GrupoVO> grupos(long categoriaId) {
        Categoria cat = categoria(categoriaId);
        return gruposDa(cat).stream().map(g -> new GrupoVO(g.id, g.nome, cat.nome)).collect(toList());
    }

    /** With grupoId: that group. Without: each group's block in turn, or the whole category if it has no groups. */
    private List<ClassificacaoVO> classificacao(long categoriaId, long grupoId) {
        Categoria cat = categoria(categoriaId);
        List<Grupo> lista = grupoId > 0 ? Collections.singletonList(grupoDa(cat, grupoId)) : gruposDa(cat);
        if (lista.isEmpty()) return tabela(cat, null);
        List<ClassificacaoVO> r = new ArrayList<>();
        for (Grupo g : lista) r.addAll(tabela(cat, g.id));
        return r;
    }

    /** Standings of the category's teams (of one group when grupoId is set) from their played games. */
    private List<ClassificacaoVO> tabela(Categoria cat, Long grupoId) {
        Map<Long, ClassificacaoVO> linhas = new LinkedHashMap<>();
        for (Time t : dados.times) {
            if (t.categoriaId != cat.id || (grupoId != null && !grupoId.equals(t.grupoId))) continue;
            ClassificacaoVO vo = new ClassificacaoVO();
            vo.timeId = t.id; vo.time = t.nome; vo.escudo = imagem(t.escudo);
            vo.categoria = cat.nome; vo.grupoId = grupoId;
            linhas.put(t.id, vo);
        }
        for (Jogo j : dados.jogos) {
            if (j.categoriaId != cat.id || !j.jogado || (grupoId != null && !grupoId.equals(j.grupoId))) continue;
            int[] placar = placar(j);
            somar(linhas.get(j.timeA), placar[0], placar[1]);
            somar(linhas.get(j.timeB), placar[1], placar[0]);
        }
        return linhas.values().stream().sorted(ORDEM_TABELA).collect(toList());
    }

    /** Adds one played game: 3 points a win, 1 a draw, 0 a defeat. */
    private static void somar(ClassificacaoVO c, int pro, int contra) {
        c.jogos++;
        c.golsPro += pro;
        c.golsContra += contra;
        if (pro > contra) { c.vitorias++; c.pontos += 3; }
        else if (pro == contra) { c.empates++; c.pontos += 1; }
        else c.derrotas++;
    }

    /** Goals {timeA, timeB} from the events: a GOL counts for the scorer's team, a GOL_CONTRA for the other. */
    private int[] placar(Jogo j) {
        int[] placar = new int[2];
        for (Evento e : dados.eventos) {
            if (e.jogoId != j.id) continue;
            boolean doTimeA = atletas.get(e.atletaId).timeId == j.timeA;
            if (e.tipo.equals("GOL")) placar[doTimeA ? 0 : 1]++;
            else if (e.tipo.equals("GOL_CONTRA")) placar[doTimeA ? 1 : 0]++;
        }
        return placar;
    }

    /** Games of the category (of one team if timeId is set, of one group if grupoId > 0), grouped by date. */
    private List<MapJogoVO> jogos(long categoriaId, Long timeId, long grupoId) {
        Categoria cat = categoria(categoriaId);
        List<Jogo> escolhidos = new ArrayList<>();
        for (Jogo j : dados.jogos) {
            boolean doGrupo = grupoId <= 0 || (j.grupoId != null && j.grupoId == grupoId);
            boolean doTime = timeId == null || j.timeA == timeId || j.timeB == timeId;
            if (j.categoriaId == categoriaId && doGrupo && doTime) escolhidos.add(j);
        }
        escolhidos.sort(Comparator.<Jogo, LocalDateTime>comparing(j -> j.quando).thenComparingLong(j -> j.id));
        Map<String, MapJogoVO> porData = new LinkedHashMap<>();
        for (Jogo j : escolhidos) {
            porData.computeIfAbsent(j.quando.format(DATA), MapJogoVO::new).jogos.add(jogoVO(j, cat));
        }
        return new ArrayList<>(porData.values());
    }

    private JogoVO jogoVO(Jogo j, Categoria cat) {
        Time a = times.get(j.timeA), b = times.get(j.timeB);
        int[] placar = placar(j);
        JogoVO vo = new JogoVO();
        vo.id = j.id; vo.data = j.data; vo.timeA = a.nome; vo.timeB = b.nome;
        vo.resultadoA = j.jogado ? String.valueOf(placar[0]) : "-";
        vo.resultadoB = j.jogado ? String.valueOf(placar[1]) : "-";
        vo.local = j.local; vo.observacao = j.observacao; vo.categoria = cat.nome;
        vo.escudoA = imagem(a.escudo); vo.escudoB = imagem(b.escudo); vo.segundaFase = j.segundaFase;
        return vo;
    }

    /** Athletes of the category with their goals (own goals aside) and cards, filtered and ordered. */
    private List<AtletaVO> atletas(long categoriaId, Predicate<AtletaVO> filtro, Comparator<AtletaVO> ordem) {
        categoria(categoriaId);
        Map<Long, AtletaVO> porAtleta = new LinkedHashMap<>();
        for (Evento e : dados.eventos) {
            if (jogos.get(e.jogoId).categoriaId != categoriaId) continue;
            AtletaVO a = porAtleta.get(e.atletaId);
            if (a == null) {
                Atleta atleta = atletas.get(e.atletaId);
                Time t = times.get(atleta.timeId);
                a = new AtletaVO();
                a.id = atleta.id; a.nome = atleta.nome; a.time = t.nome; a.urlEscudo = imagem(t.escudo);
                a.comentario = atleta.comentario;
                porAtleta.put(e.atletaId, a);
            }
            if (e.tipo.equals("GOL")) a.gols++;
            else if (e.tipo.equals("CARTAO_AMARELO")) a.amarelos++;
            else if (e.tipo.equals("CARTAO_VERMELHO")) a.vermelhos++;
        }
        return porAtleta.values().stream().filter(filtro).sorted(ordem).collect(toList());
    }

    /** Events of a game in time order: half, then minute (then id). */
    private List<EventoVO> eventos(long jogoId) {
        Jogo j = buscar(jogos, jogoId, "jogo");
        List<EventoVO> lista = new ArrayList<>();
        for (Evento e : dados.eventos) {
            if (e.jogoId != jogoId) continue;
            Atleta atleta = atletas.get(e.atletaId);
            Time t = times.get(atleta.timeId);
            EventoVO vo = new EventoVO();
            vo.id = e.id; vo.categoria = j.categoriaId; vo.grupo = j.grupoId;
            vo.tipo = e.tipo; vo.minuto = e.minuto; vo.tempo = e.tempo;
            vo.atleta = new AtletaEventoVO(atleta.id, atleta.nome, t.nome, imagem(t.escudo));
            lista.add(vo);
        }
        lista.sort(Comparator.<EventoVO>comparingInt(e -> e.tempo).thenComparingInt(e -> e.minuto)
                .thenComparingLong(e -> e.id));
        return lista;
    }

    // ---- Look-ups ----
    private Categoria categoria(long id) {
        return buscar(categorias, id, "categoria");
    }

    private List<Grupo> gruposDa(Categoria cat) {
        return dados.grupos.stream().filter(g -> g.categoriaId == cat.id).collect(toList());
    }

    private Grupo grupoDa(Categoria cat, long grupoId) {
        Grupo g = buscar(grupos, grupoId, "grupo");
        if (g.categoriaId != cat.id) throw new NaoEncontrado("grupo " + grupoId + " não é da categoria " + cat.id);
        return g;
    }

    private static <T> T buscar(Map<Long, T> mapa, long id, String oque) {
        T t = mapa.get(id);
        if (t == null) throw new NaoEncontrado(oque + " " + id + " não existe");
        return t;
    }
}
