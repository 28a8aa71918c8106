package app.model

enum class EnvironmentType { DEFAULT, CZ }
