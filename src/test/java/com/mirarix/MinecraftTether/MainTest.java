/*
 * Plays scripted lines through the stub server and checks its printed output for joins, the
 * particle sphere, the action-bar distance, /setradius bounds, the leave-the-sphere countdown,
 * portal trips and respawns. start builds a fresh server and output buffer before each test, and
 * run feeds semicolon-separated lines, asserts that each expected fragment is present and returns
 * all output for the negative checks done with assertFalse.
 */
package com.mirarix.MinecraftTether;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each test runs the plug-in as the stand-in server loads it from plugin.yml.
class MainTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Main.radius is static and /setradius changes it, so it must be reset between tests.
		Main.radius = 15;
		// Stubs print through System.out, so swapping it here routes their output into the buffer.
		System.setOut(new PrintStream(out, true));
		server = new Server();
	}

	// Feeds the server these lines, checks that it printed each expected line and answers all it printed.
	private String run(String lines, String... expected) {
		out.reset();
		for (String line : lines.split(";")) {
			server.run(line);
		}
		for (String line : expected) {
			assertTrue(out.toString().contains(line), out.toString());
		}
		return out.toString();
	}

	@Test
	void joining() {
		run("A join 1 64 2;B join 9 64 9", "B: teleported to world 1.0 64.0 2.0");
	}

	@Test
	void sphere() {
		run("tick 1", "tick 1: 2790 particles in world");
		for (Location particle : Bukkit.getWorld("world").particles) {
			assertEquals(15, Math.hypot(Math.hypot(particle.getX(), particle.getY()), particle.getZ()), 1e-9);
		}
		// Sixteen ticks (2 to 17) draw nothing and tick 18 draws again, so the sphere repeats
		// every 17 ticks; after /setradius 10, tick 35 draws 1890 particles instead of 2790.
		assertFalse(run("tick 16").contains("particles"));
		run("tick 1", "tick 18: 2790 particles in world");
		run("A join 0 64 0;A /setradius 10;tick 17", "tick 35: 1890 particles in world");
	}

	@Test
	void actionBar() {
		// B's join pulls it onto A, so both read the same distance; later readings print only when
		// the stub sees the text change.
		run("A join 0 64 0;B join 5 64 5;tick 1", "A: action bar [BARRIER DIST: 15.0] [BARRIER RADIUS: 15]", "B: action bar [BARRIER DIST: 15.0]");
		run("A move 0 64 12.34;tick 1", "A: action bar [BARRIER DIST: 2.7]");
		run("A move 0 64 23.51;tick 1", "A: action bar [BARRIER DIST: 2.3]", "B: action bar [BARRIER DIST: 8.8]");
	}

	@Test
	void setRadius() {
		run("A join 0 64 0;A /setradius 20");
		assertEquals(20, Main.radius);
		run("A /setradius 5");
		// Bounds are inclusive: 5 and 20 are accepted, 4 and 21 are rejected, and rejected or
		// missing values leave the radius at 5.
		run("A /setradius 4", "A: chat You need to enter a value between 5-20!");
		run("A /setradius 21", "enter a value");
		run("A /setradius", "A: chat You need to specify 1 argument that's a radius between 5-20!");
		assertEquals(5, Main.radius);
	}

	@Test
	void leavingTheSphere() {
		run("A join 0 64 0;B join 0 64 0;B move 32 64 0;B move 33 64 0", "B: velocity -0.8 -0.0 -0.0", "B: title Center Teleport: 3");
		// 59 ticks count down to 1 without a teleport; the 60th shows 0, teleports B and zeroes
		// its velocity.
		assertFalse(run("tick 59", "B: title Center Teleport: 2", "B: title Center Teleport: 1").contains("B: teleported"));
		run("tick 1", "B: title Center Teleport: 0", "B: teleported to world 16.0 64.0 0.0", "B: velocity 0.0 0.0 0.0");
		// Out again, then back inside before the countdown ends.
		run("B move 48 64 0;B move 49 64 0", "B: title Center Teleport: 3");
		assertFalse(run("B move 0 64 0;B move 1 64 0;tick 60").contains("Teleport"));
	}

	@Test
	void portal() {
		run("A join 0 64 0;B join 0 64 0;A portal world_nether 10 70 10",
				"B: teleported to world_nether 10.0 70.0 10.0", "A: portal cooldown 200", "B: portal cooldown 200");
		assertFalse(run("A portal world_nether 20 70 20").contains("B:"));
	}

	@Test
	void respawning() {
		assertFalse(run("A join 4 64 4;B join 0 64 0;A respawn",
				"A: chat You have been respawned at the barrier's center!", "A: respawned at world 4.0 64.0 4.0").contains("effect"));
		run("tick 1", "A: effect FIRE_RESISTANCE 200 1");
		run("A portal world_the_end 0 70 0;A respawn", "A: teleported to world 0.0 64.0 0.0", "B: teleported to world 0.0 64.0 0.0",
				"A: chat You've been teleported to your bed/respawn location because you have died in another dimension!",
				"B: chat Someone has died in the nether or end-you've been teleported to their respawn location!");
	}
}
