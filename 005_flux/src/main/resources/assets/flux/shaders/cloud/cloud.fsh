#version 150

uniform sampler2D DiffuseSampler;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    fragColor = texture(DiffuseSampler, texCoord0) * vertexColor;
}
