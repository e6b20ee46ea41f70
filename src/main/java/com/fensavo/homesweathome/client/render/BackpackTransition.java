/*
 * Times the travel animation from a wall-clock start stamp, not from game ticks. begin records the
 * stamp, and now() converts the elapsed milliseconds into fractional ticks. The camera and HUD
 * paths both read that value each frame. applyCamera shifts and tilts the view from three
 * piecewise curves, and draw paints an elliptical shutter with a coloured rim and stars. Each
 * curve switches pieces at the same phase boundaries, and the easing helpers clamp their input, so
 * each piece's ends meet the next. The static start time, direction flag and restart counter are
 * shared by every caller.
 */
package com.fensavo.homesweathome.client.render;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.net.TravelTransitionPayload;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;

/**
 * The backpack travel animation, played over a twenty-tick timeline: the
 * camera crouches, rises and dips while an elliptical shutter closes over the
 * screen and opens again.
 */
public final class BackpackTransition {
    /**
     * At 50 ms per tick, the twenty-tick timeline lasts one second.
     */
    private static final float MILLIS_PER_TICK = 1000f / 20f;
    /**
     * Phase boundaries in ticks: gather 0–2, closing 2–5, closed 5–12, opening 12–16, landing
     * 16–20.
     */
    private static final float GATHER      = 2f;
    private static final float SHUT        = 5f;
    private static final float OPENING     = 12f;
    private static final float DOWN        = 16f;
    private static final float TOTAL       = 20f;

    private static final float CROUCH      = 0.16f;
    private static final float APEX        = 0.42f;
    private static final float SQUASH      = 0.18f;
    private static final float WIND_UP     = 0.05f;
    private static final float REACH       = 0.24f;
    private static final float APEX_REACH  = 0.32f;

    private static final float GATHER_PITCH = 1f;
    private static final float DIVE_PITCH   = 7f;
    private static final float APEX_PITCH   = 5f;
    private static final float RISING_PITCH = -2.5f;
    private static final float LANDING_NOD  = 2f;

    private static final float FULL_OPEN = 1f;

    private static final int RIM        = 4;
    private static final int VOID_BLACK = 0xFF03020A;
    private static final int STARLIGHT  = 0xFFD9D6FF;

    private static final int[] STAR_X = {7, 18, 29, 41, 54, 67, 78, 88, 95, 13, 35, 61, 84, 24, 73};
    private static final int[] STAR_Y = {18, 72, 31, 84, 12, 67, 39, 79, 23, 48, 58, 91, 52, 8, 93};

    /**
     * Long.MIN_VALUE means the animation has never started, and now() then reports it as finished.
     */
    private static long startedAt = Long.MIN_VALUE;
    private static long sequence;
    private static boolean entering;

    private BackpackTransition() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(TravelTransitionPayload.TYPE,
                (payload, context) -> begin(payload.entering()));
        HudElementRegistry.addLast(HomeSweatHome.id("backpack_transition"),
                BackpackTransition::draw);
    }

    public static void begin(boolean goingInside) {
        entering = goingInside;
        startedAt = Util.getMillis();
        // Calling begin mid-flight restarts the timeline from t = 0. The counter lets callers tell
        // a fresh start from an ongoing one.
        sequence++;
    }

    /** Bumps each time the flight restarts. */
    public static long sequence() {
        return sequence;
    }

    public static boolean isActive() {
        return now() < TOTAL;
    }

    public static boolean isEntering() {
        return entering;
    }

    private static float now() {
        // The check also keeps the subtraction below from overflowing on the sentinel.
        if (startedAt == Long.MIN_VALUE) return TOTAL;
        return (Util.getMillis() - startedAt) / MILLIS_PER_TICK;
    }

    /** Morphs the first-person camera for the climb, the dive and the landing. */
    public static void applyCamera(PoseStack pose) {
        float t = now();
        if (t >= TOTAL) {
            return;
        }
        // The y offset is the negated eye rise. At t = 3.5, span is 0.5 and easeOut gives 0.75, so
        // eyeRise = -0.16 + 0.58 × 0.75 = 0.275, and the pose moves by -0.275.
        pose.translate(0.0f, -eyeRise(t), stepForward(t));
        pose.mulPose(Axis.XP.rotationDegrees(headPitch(t)));
    }

    private static float eyeRise(float t) {
        if (t < GATHER) {
            return -CROUCH * smooth(t / GATHER);
        } else if (t < SHUT) {
            return lerp(-CROUCH, APEX, easeOut(span(t, GATHER, SHUT)));
        } else if (t < OPENING) {
            return APEX;
        } else if (t < DOWN) {
            return lerp(APEX, 0f, easeIn(span(t, OPENING, DOWN)));
        }
        // spring is 0 at both ends of its range, so the landing bounce starts where the descent
        // ended and settles at rest.
        return -SQUASH * spring(span(t, DOWN, TOTAL));
    }

    private static float stepForward(float t) {
        if (t < GATHER) {
            return -WIND_UP * smooth(t / GATHER);
        } else if (t < SHUT) {
            return lerp(-WIND_UP, REACH, easeOut(span(t, GATHER, SHUT)));
        } else if (t < OPENING) {
            return lerp(REACH, APEX_REACH, smooth(span(t, SHUT, OPENING)));
        } else if (t < DOWN) {
            return lerp(APEX_REACH, WIND_UP, smooth(span(t, OPENING, DOWN)));
        }
        return lerp(WIND_UP, 0f, smooth(span(t, DOWN, TOTAL)));
    }

    private static float headPitch(float t) {
        if (t < GATHER) {
            return GATHER_PITCH * smooth(t / GATHER);
        } else if (t < SHUT) {
            return lerp(GATHER_PITCH, DIVE_PITCH, easeOut(span(t, GATHER, SHUT)));
        } else if (t < OPENING) {
            return lerp(DIVE_PITCH, APEX_PITCH, smooth(span(t, SHUT, OPENING)));
        } else if (t < DOWN) {
            return lerp(APEX_PITCH, RISING_PITCH, smooth(span(t, OPENING, DOWN)));
        }
        float s = span(t, DOWN, TOTAL);
        // At t = 16 this gives -2.5 + 0, which matches the end of the previous piece. By t = 20
        // both terms reach 0.
        return lerp(RISING_PITCH, 0f, smooth(s)) + LANDING_NOD * spring(s);
    }

    // ==== The shutter ==========================================================

    // How far the shutter is open: 1 fully open, 0 fully closed.
    private static float opening(float t) {
        if (t < GATHER) return FULL_OPEN;
        // At t = 3.5, smooth(0.5) = 0.5, so the shutter is half closed.
        if (t < SHUT) return FULL_OPEN * (1f - smooth(span(t, GATHER, SHUT)));
        if (t < OPENING) return 0f;
        if (t < DOWN) return FULL_OPEN * smooth(span(t, OPENING, DOWN));
        return FULL_OPEN;
    }

    private static void draw(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        float t = now();
        if (t >= TOTAL) return;

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();

        float openness = opening(t);
        // Nothing is drawn during the gather and landing phases, since openness is 1 then.
        if (openness >= FULL_OPEN) return;

        int rimColour = entering ? 0xFFC98741 : 0xFF9A82E8;
        // When the shutter is fully shut, the screen is painted black with stars and no ellipse.
        if (openness <= 0f) {
            graphics.fill(0, 0, width, height, VOID_BLACK);
            stars(graphics, width, height, t);
            return;
        }

        int cx = width / 2;
        int cy = height / 2;
        // The radii scale with the whole screen. At openness 0.5 the ellipse just touches the left
        // and right edges, and above that its sides run off-screen.
        float rx = openness * width;
        float ry = openness * height;

        // Black outside an ellipse around the screen centre, row by row.
        for (int y = 0; y < height; y++) {
            // Each row is measured at its pixel centre, normalised by ry. Rows with |yn| ≥ 1 lie
            // wholly outside the ellipse.
            float yn = ((y + 0.5f) - cy) / ry;
            if (yn <= -1f || yn >= 1f) {
                graphics.fill(0, y, width, y + 1, VOID_BLACK);
                continue;
            }
            // From the ellipse equation, the half-width at this row is rx·√(1 − yn²).
            int halfSpan = Math.round(rx * (float) Math.sqrt(1f - yn * yn));
            int left = cx - halfSpan;
            int right = cx + halfSpan;
            // The black stops RIM pixels short of the ellipse to leave room for the rim. It is
            // clamped to the screen edges.
            graphics.fill(0, y, Math.max(0, left - RIM), y + 1, VOID_BLACK);
            graphics.fill(Math.min(width, right + RIM), y, width, y + 1, VOID_BLACK);
            // Coloured rim that fades from opaque to clear toward the opening.
            for (int i = 0; i < RIM; i++) {
                // Alpha fades from the outer edge inward: i = 0 gives 255, and i = 3 gives
                // round(63.75) = 64.
                int alpha = Math.round(255f * (RIM - i) / RIM);
                int colour = (alpha << 24) | (rimColour & 0x00FFFFFF);
                // Rim pixels can land off-screen once the ellipse is wider than the screen, and
                // fillIfOnScreen drops them.
                fillIfOnScreen(graphics, left - RIM + i, y, width, colour);
                fillIfOnScreen(graphics, right + RIM - 1 - i, y, width, colour);
            }
        }

        // Stars show through while the shutter is nearly shut.
        if (openness < 0.35f) stars(graphics, width, height, t);
    }

    private static void fillIfOnScreen(GuiGraphicsExtractor graphics, int x, int y, int width, int colour) {
        if (x < 0 || x >= width) return;
        graphics.fill(x, y, x + 1, y + 1, colour);
    }

    /**
     * A few stars painted over the shutter, drifting vertically with the eye rise.
     */
    private static void stars(GuiGraphicsExtractor graphics, int width, int height, float t) {
        // At the apex, eyeRise is 0.42. On a 240-pixel-high screen that gives round(0.42 × 240 ×
        // 0.06) = 6 pixels of shift.
        int parallax = Math.round(eyeRise(t) * height * 0.06f);
        for (int i = 0; i < STAR_X.length; i++) {
            // Star positions are percentages of the screen size, so the pattern scales with the
            // GUI. Stars 0, 4, 8 and 12 are drawn 2 pixels square.
            int x = width * STAR_X[i] / 100;
            int y = height * STAR_Y[i] / 100 + parallax;
            if (y < 0 || y >= height) continue;
            int unit = (i % 4 == 0) ? 2 : 1;
            graphics.fill(x, y, x + unit, y + unit, STARLIGHT);
        }
    }

    // ==== Curves ===============================================================

    private static float span(float t, float start, float end) {
        // Maps t into 0..1 across [start, end] and clamps outside that range.
        return clamp((t - start) / (end - start));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float smooth(float p) {
        float x = clamp(p);
        // Smoothstep has zero slope at 0 and 1, so joined pieces meet without a jolt.
        return x * x * (3f - 2f * x);
    }

    private static float easeOut(float p) {
        float o = 1f - clamp(p);
        return 1f - o * o;
    }

    private static float easeIn(float p) {
        float x = clamp(p);
        return x * x;
    }

    /** A damped sine bounce over 0..1 that settles back to 0. */
    private static float spring(float p) {
        float x = clamp(p);
        // Crosses zero at x = 0.5 and returns to zero at x = 1. For example, spring(0.25) =
        // e^-0.85 × 1 ≈ 0.43.
        return (float) (Math.exp(-3.4 * x) * Math.sin(2 * Math.PI * x));
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
