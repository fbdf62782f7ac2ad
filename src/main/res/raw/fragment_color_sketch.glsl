// Colour sketch: light colours with pencil edges, saturation and contrast.
precision mediump float;
uniform sampler2D cameraTexture;
uniform vec2 texelSize;
varying vec2 vTexCoord;
uniform float Edges;
uniform float Saturation;
uniform float Contrast;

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

void main() {
	vec3 c = texture2D(cameraTexture, vTexCoord).rgb;
	c = mix(vec3(lum(vec2(0.0))), c, Saturation);
	c = clamp((c - 0.5) * Contrast + 0.5, 0.0, 1.0);
	c = mix(vec3(1.0), c, 0.6);
	gl_FragColor = vec4(c * (1.0 - clamp(edge() * Edges, 0.0, 1.0)), 1.0);
}
