#version 330

#moj_import <minecraft:dynamictransforms.glsl>

uniform sampler2D Sampler0;

in vec3 direction;
in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

// The deep colour and the glow of each sky, in the order of Sky.ALL: galaxy, aurora, ember,
// dawn, abyss, sanctum.
const vec3 DEEP[6] = vec3[6](vec3(0.02, 0.01, 0.06), vec3(0.00, 0.04, 0.05), vec3(0.07, 0.01, 0.01),
        vec3(0.06, 0.03, 0.08), vec3(0.00, 0.00, 0.02), vec3(0.05, 0.04, 0.01));
const vec3 GLOW[6] = vec3[6](vec3(0.35, 0.20, 0.55), vec3(0.10, 0.65, 0.45), vec3(0.80, 0.25, 0.05),
        vec3(0.95, 0.55, 0.45), vec3(0.05, 0.08, 0.20), vec3(0.95, 0.85, 0.45));

float hash(vec3 p) {
    return fract(sin(dot(p, vec3(12.9898, 78.233, 37.719))) * 43758.5453);
}

void main() {
    // Star quads have u from -2 to -1: a round dot in the star's own colour, fading to its rim.
    if (texCoord0.x < 0.0) {
        float rim = length(vec2(texCoord0.x + 1.5, texCoord0.y - 0.5) * 2.0);
        fragColor = vec4(vertexColor.rgb, vertexColor.a * (1.0 - smoothstep(0.0, 1.0, rim))) * ColorModulator;
        return;
    }
    // Box faces carry the sky's theme index in the red byte of their colour.
    int theme = clamp(int(vertexColor.r * 255.0 + 0.5), 0, 5);
    vec3 dir = normalize(direction);
    // A glowing band across the sky, broken up into faint clouds.
    float band = exp(-6.0 * dir.y * dir.y);
    float cloud = hash(floor(dir * 48.0)) * 0.2;
    vec3 colour = mix(DEEP[theme], GLOW[theme], clamp(band * (0.5 + cloud), 0.0, 1.0));
    colour += texture(Sampler0, texCoord0).rgb * 0.04;
    fragColor = vec4(colour, 1.0) * ColorModulator;
}
