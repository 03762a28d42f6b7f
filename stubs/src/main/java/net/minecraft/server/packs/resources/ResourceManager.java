// Stand-in for Minecraft's ResourceManager: the packs are the classpath roots, read under assets/ or data/.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ResourceManager {
    private final PackType type;

    public ResourceManager(PackType type) {
        this.type = type;
    }

    private static ClassLoader loader() {
        return Thread.currentThread().getContextClassLoader();
    }

    public Optional<Resource> getResource(ResourceLocation id) {
        URL url = loader().getResource(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }

    /** Every file under {@code <type>/<namespace>/<directory>/} in any classpath root whose id passes the filter. */
    public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader().getResources(type.getDirectory() + "/");
            for (URL root : Collections.list(roots)) {
                Path base = toPath(root);
                try (Stream<Path> namespaces = Files.list(base)) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path dir = ns.resolve(directory);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                                String path = ns.relativize(file).toString().replace('\\', '/');
                                String namespace = ns.getFileName().toString().replace("/", "");
                                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
                                // When a file is in several classpath roots, this keeps the last
                                // root's copy while getResource returns the first; Minecraft uses
                                // the top pack for both.
                                if (filter.test(id)) found.put(id, new Resource(file.toUri().toURL()));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static Path toPath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.provider().getPath(uri);
            }
            return Paths.get(uri);
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
