// Passes the quad's position and texture coordinates on to the fragment shader.
attribute vec4 position;
attribute vec2 texCoord;
varying vec2 vTexCoord;

void main() {
	vTexCoord = texCoord;
	gl_Position = position;
}
