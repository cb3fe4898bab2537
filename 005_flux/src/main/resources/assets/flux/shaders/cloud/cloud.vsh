#version 150

layout(std140) uniform DynamicTransforms {
    mat4 ModelViewMatrix;
};

uniform mat4 ProjectionMatrix;

in vec3 Position;
in vec2 UV0;
in vec4 Color;
in vec3 Normal;

out vec2 texCoord0;
out vec4 vertexColor;

void main() {
    gl_Position = ProjectionMatrix * ModelViewMatrix * vec4(Position, 1.0);
    texCoord0 = UV0;
    vertexColor = Color;
}
