// Sketch: black lines where the edges pass a threshold, on paper coloured by Colors, with a vignette.
precision mediump float;
uniform sampler2D cameraTexture;
uniform vec2 texelSize;
varying vec2 vTexCoord;
uniform float Edges;
uniform float Vignette;
uniform float Colors;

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

// rotates the colour about the grey axis by deg degrees
vec3 hue(vec3 c, float deg) {
	float a = radians(deg);
	vec3 k = vec3(0.57735);
	return c * cos(a) + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - cos(a));
}

float vignette() {
	float d = distance(vTexCoord, vec2(0.5));
	return clamp(1.0 - 4.0 * Vignette * d * d, 0.0, 1.0);
}

void main() {
	float ink = step(0.5, edge() * Edges);
	vec3 paper = clamp(hue(vec3(1.0, 0.85, 0.6), Colors), 0.0, 1.0);
	gl_FragColor = vec4(paper * (1.0 - ink) * vignette(), 1.0);
}
