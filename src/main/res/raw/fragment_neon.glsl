// Neon: glowing edges on black, their colour turned by Colors degrees.
precision mediump float;
uniform sampler2D cameraTexture;
uniform vec2 texelSize;
varying vec2 vTexCoord;
uniform float Edges;
uniform float Saturation;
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

void main() {
	vec3 c = texture2D(cameraTexture, vTexCoord).rgb;
	c = mix(vec3(lum(vec2(0.0))), c, Saturation);
	gl_FragColor = vec4(clamp(hue(c, Colors) * edge() * Edges * 2.0, 0.0, 1.0), 1.0);
}
