/*
 * Runs the MoreApple plugin end to end on the stub server. Each test starts a server on a fresh
 * temporary plugins folder and feeds it console or player lines. It then checks the printed
 * replies and drop lines, and the config.yml left on disk. The run helper clears the shared output
 * first, so each call returns only what its own lines printed.
 */
package com.brisazo.moreapple;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MoreApplePluginTest {
    @TempDir
    Path plugins;

    /**
     * This stream collects both command replies and the world's drop lines, because the server
     * hands it to both.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    private void start() throws Exception {
        server = new Server(plugins.toFile(), new PrintStream(output, true));
        server.load(getClass().getClassLoader());
    }

    private String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString();
    }

    private String config() throws Exception {
        // The folder name is the plugin's name from plugin.yml, so this path fails if that name
        // differs.
        return Files.readString(plugins.resolve("MoreApple/config.yml"));
    }

    @Test
    void enableCopiesTheDefaultConfigAndHelpShowsTheChance() throws Exception {
        start();
        assertTrue(config().contains("apple-drop-chance-percent: 35.0"));
        assertTrue(run("apple").contains("Current: 35%"));
    }

    @Test
    void chanceIsSavedAndShownOrRefused() throws Exception {
        start();
        assertTrue(run("apple 12.5", "apple").contains("Current: 12.5%"));
        assertTrue(run("apple 45").contains("set to 45%."));
        String saved = config();
        assertTrue(saved.contains("apple-drop-chance-percent: 45.0"));
        // Each refused value must leave the saved file exactly as it was; the string comparison
        // after the loop checks that.
        for (String refused : new String[] {"abc", "NaN", "-1", "100.5"}) {
            assertTrue(run("apple " + refused).contains("Chance must be"));
        }
        assertEquals(saved, config());
    }

    @Test
    void dropallowAddsABlockOnce() throws Exception {
        start();
        assertTrue(run("apple dropallow stone").contains("Added STONE"));
        String saved = config();
        assertTrue(saved.contains("STONE"));
        assertTrue(run("apple dropallow nothing").contains("Unknown block"));
        assertTrue(run("apple dropallow apple").contains("not a block"));
        assertTrue(run("apple dropallow STONE").contains("already allowed"));
        assertEquals(saved, config());
    }

    @Test
    void playerWithoutPermissionIsRefused() throws Exception {
        start();
        String saved = config();
        // A leading slash makes the sender a player without op. The regex must match the whole
        // output, so it expects exactly two lines, each a refusal.
        assertTrue(run("/apple 50", "/apple dropallow stone").matches("(.*do not have permission.*\\R){2}"));
        assertEquals(saved, config());
    }

    @Test
    void listedBreaksAndDecaysDropApplesByChance() throws Exception {
        start();
        run("apple 100");
        // At 100 percent, every listed break or decay drops one to three apples, with one line for
        // each.
        assertTrue(run("break oak_leaves", "decay dark_oak_leaves", "decay oak_leaves").matches("(Dropped [123] APPLE .*\\R){3}"));
        assertEquals("", run("break stone"));
        run("apple 0");
        assertEquals("", run("break oak_leaves", "decay oak_leaves"));
    }

    @Test
    void loadSettingsClampsTheConfigAndReadsLooseNames() throws Exception {
        // The file is written before start, so saveDefaultConfig finds it and leaves it alone. The
        // test expects 150 to be clamped to 100, a maximum below the minimum to give one apple
        // each time, and the padded, spaced name to match OAK_LEAVES.
        Files.writeString(Files.createDirectories(plugins.resolve("MoreApple")).resolve("config.yml"), "apple-drop-chance-percent: 150\n"
                + "min-extra-apples: 0\nmax-extra-apples: -2\nallowed-drop-blocks: [' oak leaves ', nothing]\n");
        start();
        assertTrue(run("apple").contains("Current: 100%"));
        assertTrue(run("break oak_leaves", "break oak_leaves", "break oak_leaves").matches("(Dropped 1 APPLE .*\\R){3}"));
    }
}
