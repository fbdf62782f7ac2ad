// Dark toon: deepened colours in Shadows steps, outlines and a vignette.
precision mediump float;
uniform sampler2D cameraTexture;
uniform vec2 texelSize;
varying vec2 vTexCoord;
uniform float Edges;
uniform float Shadows;
uniform float Vignette;

float lum(vec2 o) {
	return dot(texture2D(cameraTexture, vTexCoord + o * texelSize).rgb, vec3(0.299, 0.587, 0.114));
}

// Sobel gradient of the luminance
float edge() {
	float gx = lum(vec2(1.0, -1.0)) + 2.0 * lum(vec2(1.0, 0.0)) + lum(vec2(1.0, 1.0))
		- lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(-1.0, 0.0)) - lum(vec2(-1.0, 1.0));
	float gy = lum(vec2(-1.0, 1.0)) + 2.0 * lum(vec2(0.0, 1.0)) + lum(vec2(1.0, 1.0))
		- lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(0.0, -1.0)) - lum(vec2(1.0, -1.0));
	return length(vec2(gx, gy));
}

float vignette() {
	float d = distance(vTexCoord, vec2(0.5));
	return clamp(1.0 - 4.0 * Vignette * d * d, 0.0, 1.0);
}

void main() {
	vec3 c = texture2D(cameraTexture, vTexCoord).rgb;
	c = floor(c * c * Shadows + 0.5) / Shadows;
	gl_FragColor = vec4(c * (1.0 - clamp(edge() * Edges, 0.0, 1.0)) * vignette(), 1.0);
}
